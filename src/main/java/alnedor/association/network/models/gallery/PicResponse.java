/*
 * Binds GeneralResponse to Pic, giving a concrete type for picture lists.
 */
package alnedor.association.network.models.gallery;

import alnedor.association.network.models.GeneralResponse;

public class PicResponse extends GeneralResponse<Pic> {
}
