/*
 * Wraps an ad network placement id, trimming it and rejecting null, empty or whitespace-only
 * input, so every instance holds a non-empty value; equality and hashing compare only that value.
 */
package jp.obnotia.vamp.mediation.fan;

import android.text.TextUtils;

final class PlacementId {
    public final String value;

    public PlacementId(String placementId) throws InvalidParameterException {
        // Null or empty input becomes null and is rejected below; " a " becomes "a", while "   "
        // trims to "" and is rejected.
        placementId = TextUtils.isEmpty(placementId) ? null : placementId.trim();
        if (TextUtils.isEmpty(placementId)) {
            throw new InvalidParameterException();
        }

        value = placementId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || PlacementId.class != obj.getClass()) {
            return false;
        }

        PlacementId placementId = (PlacementId) obj;

        return value.equals(placementId.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return "PlacementId(" + value + ")";
    }
}
