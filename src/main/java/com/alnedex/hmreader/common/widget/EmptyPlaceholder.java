/*
 * Declares an empty package-private class with no members of any kind.
 */
package com.alnedex.hmreader.common.widget;

class EmptyPlaceholder {
}
