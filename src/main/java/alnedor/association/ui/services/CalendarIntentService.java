package alnedor.association.ui.services;

/**
 * Only its type is used, by MembersResponseHandler's constructor.
 */
public class CalendarIntentService {
}
