/*
 * Plain holder for a start code and a length, both zero until assigned.
 */
package com.tordatia.home.camera.util;

public class CustomBufferHead {

	public int startcode;
    public int length;
    
    public CustomBufferHead() {
    }

}
