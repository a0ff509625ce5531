/*
 * Data holder for one picture, holding only its URL string.
 */
package alnedor.association.network.models.gallery;

public class Pic {
    public String pictureurl;

    public String getPictureurl() {
        return pictureurl;
    }
}
