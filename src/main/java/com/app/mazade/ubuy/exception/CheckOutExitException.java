/*
 * Checked exception with only a no-argument constructor, so it carries no message.
 */
package com.app.mazade.ubuy.exception;

public class CheckOutExitException extends Exception{
	
	public CheckOutExitException(){
	}

}
