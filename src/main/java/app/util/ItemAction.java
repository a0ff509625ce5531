/*
 * Three constants, EDIT, DELETE and SELECT, with no fields or methods.
 */
package app.util;

public enum ItemAction {

    EDIT,
    DELETE,
    SELECT
}
