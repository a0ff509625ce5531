/*
 * Binds GeneralResponse to Event, giving a concrete class for event lists.
 */
package alnedor.association.network.models.event;

import alnedor.association.network.models.GeneralResponse;

public class EventsResponse extends GeneralResponse<Event> {
}
