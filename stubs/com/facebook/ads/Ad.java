// Stand-in for the Facebook Audience Network ad type (no registry here serves it).
package com.facebook.ads;

public interface Ad {
}
