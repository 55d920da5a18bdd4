/*
 * Empty FileProvider subclass that inherits all of its URI-sharing behaviour unchanged.
 */
package com.ixrivia.happy_birthday_wishes;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
