/*
 * Stand-in for the scheduling center's Task, another product's type that no registry here
 * serves: a unit of work that can travel.
 */
package io.milemex.schdcenter.api;

import java.io.Serializable;

public interface Task extends Serializable {
}
