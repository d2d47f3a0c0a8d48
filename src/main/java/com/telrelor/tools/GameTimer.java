package com.telrelor.tools;

/**
 * Board timer. GameFragment only declares a field of this type and never creates or calls it.
 */
public class GameTimer {
}
