package alnedor.association.ui.services;

/**
 * Only its type is used, by MemberListTypeToken's constructor.
 */
public class CalendarIntentService {
}
