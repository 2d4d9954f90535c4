/*
 * Shared character constants, grouped in an interface so that implementing classes or static
 * imports can use them by name.
 */
package com.syvilor.common.taskscheduler.e;

public interface CharSymbols {
    char SINGLE_QUOTE = '\'';
    char DOUBLE_QUOTE = '"';
    char NEWLINE = '\n';
    char COMMA = ',';
    char EQUALS = '=';
    char DEGREE = '°';
    char SLASH = '/';
    char LOWERCASE_Y = 'y';
    char LOWERCASE_N = 'n';
    char QUESTION = '?';
    char AMPERSAND = '&';
    char UNDERSCORE = '_';
}
