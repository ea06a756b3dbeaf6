package com.tortador.mr100.control;

/**
 * Receives what the camera link reports: each reply of the camera as its JSON text, or one of the
 * link's own events ("tcp_fail_receive", "tcp_fail_send", "sdcard_update").
 */
public interface ClientController {
	void upData(String recevice);
}
