/*
 * Drives an MJX camera. A clientMJX streams video from the given IP and video port and takes
 * photos and recordings, while control bytes go out as UDP packets from a socket bound locally to
 * controlPort. initSendControlData must run before sendControlData, and stopVideo also closes that
 * socket. SD-card recording is left empty.
 */
package com.util;

import android.content.Context;

import com.ralmerex.clientMJX;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class WiFiHandlerMJXDev extends WiFiHandler {
    private clientMJX show;
    private String iP;
    private int videoPort;
    private int controlPort;
    private DatagramSocket socket = null;
    private InetAddress Inetaddress = null;

    public WiFiHandlerMJXDev(Context context, String iP, String videoPort,
                             String controlPort, int controlDataFormat) {
        super(controlDataFormat);
        this.iP = iP;
        // Both ports arrive as strings; a non-numeric value throws NumberFormatException from the
        // constructor.
        this.videoPort = Integer.parseInt(videoPort);
        this.controlPort = Integer.parseInt(controlPort);
        this.show = new clientMJX(context);
        show.setIpAndPort(iP, this.videoPort);
    }

    public boolean startVideo(Object surfaceView) {
        show.Start();
        return true;
    }

    public void stopVideo(Object surfaceView) {
        show.StopVideo();
        // The field keeps the closed socket, so later sends fail with an IOException that is only
        // printed.
        if (socket != null) {
            socket.close();
        }
    }

    public void initSendControlData(Object obj) {

        try {
            // Binding controlPort again while an earlier socket of this object is still open
            // throws a SocketException, which is only printed, leaving the old socket and address
            // in place.
            socket = new DatagramSocket(controlPort);
            Inetaddress = InetAddress.getByName(iP);
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }

    public void sendControlData(byte[] cmd) {

        try {
            // Packets go to port 60034 on the device, not to controlPort, once initSendControlData
            // has set the address (after its socket).
            if (Inetaddress == null) {
                return;
            }
            DatagramPacket send_packet = new DatagramPacket(cmd, cmd.length,
                    Inetaddress, 60034);
            socket.send(send_packet);
        } catch (IOException e) {			
            e.printStackTrace();
        }
    }

    public boolean takePhoto(Object obj, String time) {

        show.Lw_Photo_Start();
        return true;
    }

    public void startRecord(Object obj) {
        show.Lw_Recording_Start();
    }

    public void stopRecord(Object obj) {
        show.Lw_Recording_Stop();
    }

    public void startSDRecord() {

    }

    public boolean isRecordingSD() {
        return false;
    }

    public void stopSDRecord() {

    }
}
