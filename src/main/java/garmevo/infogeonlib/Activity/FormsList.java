package garmevo.infogeonlib.Activity;

/**
 * A list of forms (the type of an unused field of the home screen).
 */
public class FormsList {
}
