/*
 * Abstract class with no members, fields or methods.
 */
package com.telsavio.screen.compose.membership;

public abstract class MembershipBase {
}
