package com.util.serial;

/** Which set of commands the camera's serial port passes back from the remote controller. */
public enum SerialReceiveCommandSetType {
	REMOTE_CONTROLLER_TAKEPHOTO_RECORD(0);

	private final int value;

	SerialReceiveCommandSetType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
