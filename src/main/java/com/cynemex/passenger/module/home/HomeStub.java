/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.cynemex.passenger.module.home;

class HomeStub {
}
