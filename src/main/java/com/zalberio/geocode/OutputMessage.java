package com.zalberio.geocode;

/**
 * Console output for the server; trace messages are only printed
 * while tracing is turned on.
 */
class OutputMessage {

	/**
	 * Tracing starts off; only exception() prints no matter how this flag is set.
	 */
	private static boolean enabled = false;
	public static void trace(String s)
	{
		if( !enabled )
			return;

		System.out.println(s);
	}
	
	public static void trace()
	{
		if( !enabled )
			return;

		System.out.println();
	}
	
	public static void exception(String s)
	{
		System.out.println(s);
	}
	
	public static void traceOn()
	{
		System.out.println("Turning server tracing on.\n");
		enabled = true;
	}
	
	public static void traceOff()
	{
		System.out.println("Turning server tracing off.\n");
		enabled = false;
	}
		
	/**
	 * Callers check this before building trace strings so that concatenation is skipped while
	 * tracing is off.
	 */
	public static boolean isEnabled()
	{
		return enabled;
	}
}
