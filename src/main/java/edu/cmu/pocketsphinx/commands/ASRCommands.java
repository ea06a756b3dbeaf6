package edu.cmu.pocketsphinx.commands;

/** The flight commands that a heard phrase can stand for. */
public enum ASRCommands {
	A_KEY_TO_START, A_KEY_TO_STOP, RISE, FALL, FORWARD, BACKUP, LEFTSIDE, RIGHTSIDE, SHOOT, VIDEO, TURNOVER, SELFIE
}
