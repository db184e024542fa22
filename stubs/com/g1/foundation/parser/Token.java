/*
 * Stand-in for the maker's parser engine, which cannot be had: a token read from the input.
 */
package com.g1.foundation.parser;

public interface Token
{
}
