package com.alvato.rehab.listener;

import java.util.List;

public interface CalculateARV {
    /**
     * Callback delivering a whole-number ARV together with arvZpids as strings.
     */
    void setArv(long arv, List<String> arvZpids);
}
