// Stand-in for Google's User Messaging Platform: an error of a consent form.
package com.google.android.ump;

public final class FormError {
}
