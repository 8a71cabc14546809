/*
 * States are made first and linked afterwards by Set, so they can point at each other, cycles
 * included. A caller builds every state, links each one with its transition array and fallback,
 * may confirm with CheckState that none was left unlinked, and then steps with
 * NextStateCaseInsensitive one character at a time.
 */
package com.bea.netuix.transformer.core.core.common;

import java.util.ArrayList;
import java.util.IdentityHashMap;

/**
 * A state of a character-driven machine. Set gives the explicit transitions and the state taken on
 * any other character. The ID lets callers switch on the states that matter to them; the others
 * keep 0.
 */
public class FSMState
{
    private int m_iID;
    private FSMTransition[] m_arTransitions = null;
    private FSMState m_stateOtherwise = null;

    public FSMState()
    {
        this(0);
    }

    public FSMState(int iID)
    {
        m_iID = iID;
    }

    /**
     * Set must run before NextStateCaseInsensitive, which reads the array with no null check; a
     * second call replaces both parts.
     */
    public void Set(FSMTransition[] arTransitions, FSMState stateOtherwise)
    {
        m_arTransitions = arTransitions;
        m_stateOtherwise = stateOtherwise;
    }

    /**
     * The first transition whose character equals ch, ignoring case, wins.
     */
    public FSMState NextStateCaseInsensitive(char ch)
    {
        char chUpper = Character.toUpperCase(ch);
        for (int i = 0; i < m_arTransitions.length; ++i)
        {
            if (Character.toUpperCase(m_arTransitions[i].m_ch) == chUpper)
            {
                return m_arTransitions[i].m_state;
            }
        }
        return m_stateOtherwise;
    }

    public int getID()
    {
        return m_iID;
    }

    /**
     * True when this state and every state reachable from it has been Set.
     */
    public boolean CheckState()
    {
        IdentityHashMap seen = new IdentityHashMap();
        ArrayList toVisit = new ArrayList();
        toVisit.add(this);
        while (!toVisit.isEmpty())
        {
            FSMState state = (FSMState) toVisit.remove(toVisit.size() - 1);
            // A missing part fails the whole check at once, even on a state that was already
            // reached by another path.
            if (null == state.m_arTransitions || null == state.m_stateOtherwise)
            {
                return false;
            }
            // put returns the earlier value for a state already visited, so each state is expanded
            // once and cycles end.
            if (null != seen.put(state, state))
            {
                continue;
            }
            toVisit.add(state.m_stateOtherwise);
            for (int i = 0; i < state.m_arTransitions.length; ++i)
            {
                toVisit.add(state.m_arTransitions[i].m_state);
            }
        }
        return true;
    }
}
