package com.google.android.gms.ads

/** An ad screen by the name the ad click check knows. */
class AdActivity : android.app.Activity()
