// Stand-in for Cloud Firestore's PropertyName (not served here): the stored name of a property, read
// from its getter, setter or field.
package com.google.firebase.firestore

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER, AnnotationTarget.FUNCTION)
annotation class PropertyName(val value: String)
