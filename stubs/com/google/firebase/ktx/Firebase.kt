// Stand-in for Firebase's Kotlin entry point, which needs Google's servers.
package com.google.firebase.ktx

object Firebase
