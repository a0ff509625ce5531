/*
 * Data holder with an image string and an about text, read through getters.
 */
package alnedor.association.network.models;

public class About {
    public String image;
    public String about;

    public String getImage() {
        return image;
    }

    public String getAbout() {
        return about;
    }
}
