// Stand-in for Firebase Analytics: it only names this app install, by an id made once per run.
package com.google.firebase.analytics

import java.util.UUID

class FirebaseAnalytics internal constructor() {
    val firebaseInstanceId: String = UUID.randomUUID().toString()
}
