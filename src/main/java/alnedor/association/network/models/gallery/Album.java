/*
 * Data holder for one album: its id and name as strings, with getters.
 */
package alnedor.association.network.models.gallery;

public class Album {
    public String albumId;
    public String albumname;

    public String getAlbumId() {
        return albumId;
    }

    public String getAlbumname() {
        return albumname;
    }
}
