/*
 * Checked exception that PlacementId throws for a null, empty or blank id.
 */
package jp.obnotia.vamp.mediation.fan;

final class InvalidParameterException extends Exception {
    public InvalidParameterException() {}
}
