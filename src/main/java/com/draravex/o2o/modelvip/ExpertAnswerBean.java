/*
 * Reuses ExpertThingAnsItembean's question title, answer content and answer time, adding nothing.
 */
package com.draravex.o2o.modelvip;

public class ExpertAnswerBean extends ExpertThingAnsbean.ExpertThingAnsItembean {
}
