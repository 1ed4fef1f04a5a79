// Stand-in for the outside ads SDK's ad request: it carries nothing, as the stand-in fetches nothing.
package com.google.android.gms.ads;

public final class AdRequest
{
}
