/*
 * Exposes one permission name as a static string constant for other code.
 */
package org.andengine;

 public final class Manifest {
     public static final class permission {
         public static final String C2D_MESSAGE="com.example.loyaltyapp.permission.C2D_MESSAGE";
     }
}
