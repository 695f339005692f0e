/* Stand-in for the Play store review API, which no registry here serves: every request fails, as with no store. */
package com.google.android.play.core.review;

public class ReviewInfo {
}
