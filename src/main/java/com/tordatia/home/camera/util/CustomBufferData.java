/*
 * Pairs a CustomBufferHead with a raw byte payload; both fields stay null until assigned.
 */
package com.tordatia.home.camera.util;

public class CustomBufferData {

	public CustomBufferHead head;
	public byte[] data;
	
	public CustomBufferData() {
	}
}
