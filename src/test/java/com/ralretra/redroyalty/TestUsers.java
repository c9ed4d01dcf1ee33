/*
 * Builds a new RRUser with fixed names, card, phone and id 7 on every call, so one test's changes
 * never reach another.
 */
package com.ralretra.redroyalty;

/** A signed-in user as the sign-in check would leave it. */
final class TestUsers {
    static RRUser user() {
        RRUser user = new RRUser();
        user.first_name = "Pat";
        user.last_name = "Lee";
        user.card_number = "600123";
        user.phone_number = "5551234567";
        user.user_id = 7;
        return user;
    }
}
