/*
 * Pairs a character with its target state; FSMState reads both fields directly within the package.
 */
package com.bea.netuix.transformer.core.core.common;

/**
 * One entry of a state's table: the character and the state it leads to.
 */
public class FSMTransition
{
    char m_ch;
    FSMState m_state;

    public FSMTransition(char ch, FSMState state)
    {
        m_ch = ch;
        m_state = state;
    }
}
