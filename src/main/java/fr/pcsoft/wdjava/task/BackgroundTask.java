package fr.pcsoft.wdjava.task;

/**
 * Tâche exécutée en arrière-plan.
 */
public interface BackgroundTask {
}
