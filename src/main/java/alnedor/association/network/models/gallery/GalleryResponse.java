/*
 * Binds GeneralResponse to Album, giving a concrete type for album lists.
 */
package alnedor.association.network.models.gallery;

import alnedor.association.network.models.GeneralResponse;

public class GalleryResponse extends GeneralResponse<Album> {
}
