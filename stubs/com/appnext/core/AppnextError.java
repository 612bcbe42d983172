// Stand-in for the Appnext ad SDK's error type; the stand-in ads never fail.
package com.appnext.core;

public class AppnextError {
}
