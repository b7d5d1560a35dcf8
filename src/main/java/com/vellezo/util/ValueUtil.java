/*
 * Holds one constant request URL string for the eat-list service.
 */
package com.vellezo.util;

public class ValueUtil {

	
	public static final String eatUrl="http://service.example/EatService.asmx?op=EctList";



}
