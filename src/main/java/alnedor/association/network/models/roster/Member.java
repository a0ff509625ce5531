/*
 * Data holder for one member's record: id, image, first and last name, title and position, all
 * strings. AppUtils.buildMemberName joins the title, first and last name for display.
 */
package alnedor.association.network.models.roster;

public class Member {
    public String memberid;
    public String image;
    public String firstname;
    public String lastname;
    public String title;
    public String position;

    public String getMemberid() {
        return memberid;
    }

    public String getImage() {
        return image;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getTitle() {
        return title;
    }

    public String getPosition() {
        return position;
    }
}
