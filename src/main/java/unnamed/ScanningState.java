/*
 * Immutable snapshot of ten boolean flags, with equals, hashCode and toString all based on those
 * values. copy builds a new instance where each flag comes from its argument unless that flag's
 * bit is set in the mask. In that case the value is taken from the existing instance, so a caller
 * can change only chosen fields. All members use the same field order, and that order also fixes
 * each flag's mask bit.
 */
package unnamed;

public final class ScanningState {
	public final boolean active;
	public final boolean anyDate;
	public final boolean cameraShown;
	public final boolean externalDeviceConnected;
	public final boolean hasConflicts;
	public final boolean initialised;
	public final boolean offline;
	public final boolean processing;
	public final boolean started;
	public final boolean syncing;

	/**
	 * Arguments follow the order used by copy's mask bits, equals, hashCode and toString.
	 */
	public ScanningState(boolean initialised, boolean started, boolean active, boolean processing, boolean offline, boolean anyDate, boolean externalDeviceConnected, boolean cameraShown, boolean hasConflicts, boolean syncing) {
		this.initialised = initialised;
		this.started = started;
		this.active = active;
		this.processing = processing;
		this.offline = offline;
		this.anyDate = anyDate;
		this.externalDeviceConnected = externalDeviceConnected;
		this.cameraShown = cameraShown;
		this.hasConflicts = hasConflicts;
		this.syncing = syncing;
	}

	/**
	 * Mask bits follow constructor order: 1 initialised, 2 started, 4 active, 8 processing, 16
	 * offline, 32 anyDate, 64 externalDeviceConnected, 128 cameraShown, 256 hasConflicts, 512
	 * syncing. For example, mask 1019 has every bit except 4, so only active comes from its
	 * argument and the rest are kept from scanningState.
	 */
	public static ScanningState copy(ScanningState scanningState, boolean initialised, boolean started, boolean active, boolean processing, boolean offline, boolean anyDate, boolean externalDeviceConnected, boolean cameraShown, boolean hasConflicts, boolean syncing, int i) {
		return new ScanningState((i & 1) != 0 ? scanningState.initialised : initialised, (i & 2) != 0 ? scanningState.started : started, (i & 4) != 0 ? scanningState.active : active, (i & 8) != 0 ? scanningState.processing : processing, (i & 16) != 0 ? scanningState.offline : offline, (i & 32) != 0 ? scanningState.anyDate : anyDate, (i & 64) != 0 ? scanningState.externalDeviceConnected : externalDeviceConnected, (i & 128) != 0 ? scanningState.cameraShown : cameraShown, (i & 256) != 0 ? scanningState.hasConflicts : hasConflicts, (i & 512) != 0 ? scanningState.syncing : syncing);
	}

	/**
	 * Equal only when all ten flags match; the flags are compared one by one, stopping at the
	 * first difference.
	 */
	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ScanningState)) {
			return false;
		}
		ScanningState scanningState = (ScanningState) obj;
		if (this.initialised != scanningState.initialised) {
			return false;
		}
		if (this.started != scanningState.started) {
			return false;
		}
		if (this.active != scanningState.active) {
			return false;
		}
		if (this.processing != scanningState.processing) {
			return false;
		}
		if (this.offline != scanningState.offline) {
			return false;
		}
		if (this.anyDate != scanningState.anyDate) {
			return false;
		}
		if (this.externalDeviceConnected != scanningState.externalDeviceConnected) {
			return false;
		}
		if (this.cameraShown != scanningState.cameraShown) {
			return false;
		}
		if (this.hasConflicts != scanningState.hasConflicts) {
			return false;
		}
		return this.syncing == scanningState.syncing;
	}

	@Override
	public final int hashCode() {
		// Folds the ten flags in constructor order with multiplier 31, so flags equal under equals
		// give equal hashes. Swapping the values of two flags usually changes the result, and
		// overflow simply wraps.
		return (((((((((((((((((Boolean.hashCode(this.initialised) * 31) + Boolean.hashCode(this.started)) * 31) + Boolean.hashCode(this.active)) * 31) + Boolean.hashCode(this.processing)) * 31) + Boolean.hashCode(this.offline)) * 31) + Boolean.hashCode(this.anyDate)) * 31) + Boolean.hashCode(this.externalDeviceConnected)) * 31) + Boolean.hashCode(this.cameraShown)) * 31) + Boolean.hashCode(this.hasConflicts)) * 31) + Boolean.hashCode(this.syncing);
	}

	@Override
	public final String toString() {
		// Lists every flag as name=value in constructor order.
		return "ScanningState(initialised=" + this.initialised + ", started=" + this.started + ", active=" + this.active + ", processing=" + this.processing + ", offline=" + this.offline + ", anyDate=" + this.anyDate + ", externalDeviceConnected=" + this.externalDeviceConnected + ", cameraShown=" + this.cameraShown + ", hasConflicts=" + this.hasConflicts + ", syncing=" + this.syncing + ')';
	}
}
