/*
 * Checks with Robolectric that UiDispatcher runs procedures, tasks and component updates on the
 * main looper thread, whether they are sent from that thread or from worker threads, and that
 * ThreadSet keeps each thread once and broadcasts states to it. Procedures, Champ and ThreadWL are
 * recording fakes: each notes the thread it ran on or the values it was given, and the assertions
 * read those lists back. Work sent from the main thread either runs at once or waits in the looper
 * queue until the test calls idle or idleFor, so the expected lists are checked before and after
 * the queue is drained. A worker that has to wait for main-thread work is started through
 * attendre, which keeps draining the queue until the worker ends.
 */
package fr.pcsoft.wdjava.uithread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import fr.pcsoft.wdjava.core.ProcedureReference;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.core.utils.WaitableTask;
import fr.pcsoft.wdjava.database.hf.HFTransaction;
import fr.pcsoft.wdjava.ui.champs.UpdatableComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UiDispatcherTest {

	/**
	 * Target of the ProcedureReference calls: each method appends the thread it ran on to threads,
	 * which the test compares with the main thread afterwards.
	 */
	public static class Procedures {
		public final List<Thread> threads = new ArrayList<Thread>();

		public WDObjet doubler(WDObjet v) {
			threads.add(Thread.currentThread());
			// Reads the argument as an int and returns twice its value as text, so "4" gives "8"
			// and "5" gives "10".
			return new WDChaine(String.valueOf(v.getInt() * 2));
		}

		public void rien() {
			threads.add(Thread.currentThread());
		}
	}

	/**
	 * Fake component: updateUI_WL appends the calling thread to threads and the first parameter's
	 * text to maj, or "-" when called with no parameter; setting released makes isReleased report
	 * true, which the update test uses to check that later updates are dropped.
	 */
	static class Champ implements UpdatableComponent, ThreadListener {
		final List<String> maj = new ArrayList<String>();
		final List<Thread> threads = new ArrayList<Thread>();
		boolean released = false;

		@Override
		public boolean isReleased() {
			return released;
		}

		@Override
		public void updateUI_WL(WDObjet... params) {
			threads.add(Thread.currentThread());
			maj.add(params.length == 0 ? "-" : params[0].getString());
		}

		@Override
		public void enregistrerThread(ExecutionThread thread) {
		}

		@Override
		public void supprimerThread(ExecutionThread thread) {
		}
	}

	/** Thread d'exécution du code WL, hébergé par un champ. */
	static class ThreadWL extends Thread implements ExecutionThread {
		/**
		 * Component returned by getHost; scheduleUpdateUI called with a null component on this
		 * thread puts the update on this host.
		 */
		final ThreadListener host;
		final List<Integer> flags = new ArrayList<Integer>();

		ThreadWL(ThreadListener host, Runnable r) {
			super(r);
			this.host = host;
		}

		public void terminate() {
		}

		public void setTransaction(HFTransaction transaction) {
		}

		public void addListener(UpdateListener listener) {
		}

		/**
		 * Records each flag it is asked about and answers false, so the ThreadSet test can see
		 * which value each broadcast passed.
		 */
		public boolean isFlagSet(int flag) {
			flags.add(flag);
			return false;
		}

		public WDContexte getContext() {
			return null;
		}

		public ExecutionThread getParent() {
			return null;
		}

		public <T extends HFTransaction> T getTransaction() {
			return null;
		}

		public WDObjet getResult() {
			return null;
		}

		public ThreadListener getHost() {
			return host;
		}
	}

	/** Fait tourner le thread principal jusqu'à la fin du thread donné. */
	private static void attendre(Thread t) throws InterruptedException {
		// The worker may block until work it handed to the main thread has run, and under
		// Robolectric that work only runs when the main looper is idled here, so the loop advances
		// the looper clock by 50 ms, then waits up to 10 ms for the worker, until the worker has
		// ended.
		t.start();
		while (t.isAlive()) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			t.join(10);
		}
	}

	@Test
	public void workRunsOnTheMainThreadAndCallersWaitForItsResult() throws InterruptedException {
		// The test body runs on the main looper thread, so every recorded procedure thread must be
		// this one.
		final Thread principal = Thread.currentThread();
		final Procedures procedures = new Procedures();
		final WDObjet[] resultats = new WDObjet[3];

		// Called from the main thread, the procedure runs directly and its result is available at
		// once.
		resultats[0] = UiDispatcher.invokeCallback(new ProcedureReference(procedures, "doubler"), new WDChaine("4"));
		attendre(new Thread() {
			@Override
			public void run() {
				// From the worker, each call blocks until the main thread has run the procedure
				// and handed its result back.
				resultats[1] = UiDispatcher.invokeCallback(new ProcedureReference(procedures, "doubler"), new WDChaine("5"));
				resultats[2] = UiDispatcher.invokeCallback(new ProcedureReference(procedures, "rien"));
			}
		});
		assertEquals("8", resultats[0].getString());
		assertEquals("10", resultats[1].getString());
		// A procedure with no return value yields a WDVoid whose text is the procedure's name.
		assertTrue(resultats[2] instanceof WDVoid);
		assertEquals("rien", resultats[2].toString());
		assertEquals(3, procedures.threads.size());
		for (Thread t : procedures.threads)
			assertSame(principal, t);

		// A task's error comes back as a null result
		final Object[] echec = {"pas encore"};
		attendre(new Thread() {
			@Override
			public void run() {
				echec[0] = UiDispatcher.runOnMainThreadAndWait(new WaitableTask<String>() {
					@Override
					public String call() throws Exception {
						throw new Exception("boum");
					}
				});
			}
		});
		assertEquals(null, echec[0]);
	}

	@Test
	public void postedWorkRunsInOrderLaterOnTheMainThread() {
		final List<String> ordre = new ArrayList<String>();
		// runOnMainThread called on the main thread runs its runnable immediately; the three calls
		// after it only queue theirs.
		UiDispatcher.runOnMainThread(new Runnable() {
			public void run() {
				ordre.add("direct");
			}
		});
		UiDispatcher.postDelayed(new Runnable() {
			public void run() {
				ordre.add("retard");
			}
		}, 1000);
		UiDispatcher.post(new Runnable() {
			public void run() {
				ordre.add("poste");
			}
		});
		// With true, postMessage puts its runnable ahead of the one posted just before, so
		// "devant" runs before "poste".
		UiDispatcher.postMessage(new Runnable() {
			public void run() {
				ordre.add("devant");
			}
		}, true);
		assertEquals("[direct]", ordre.toString());
		// Before the looper runs, at least one message with what 1108 is pending on the
		// dispatcher's handler.
		assertTrue(UiDispatcher.getHandler().hasMessages(1108));
		// idle runs only what is due now; the runnable delayed by 1000 ms waits until idleFor
		// advances the clock that far.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[direct, devant, poste]", ordre.toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals("[direct, devant, poste, retard]", ordre.toString());
	}

	@Test
	public void componentUpdatesAreScheduledOncePerParametersOnTheMainThread() throws InterruptedException {
		// Clears UiDispatcher's static handler field, so the scheduling below starts with no
		// handler kept from an earlier test.
		ReflectionHelpers.setStaticField(UiDispatcher.class, "handler", null);
		Champ champ = new Champ();
		// Four updates with the same parameter, then one with another value and one with none:
		// once the queue runs, each distinct parameter set has been applied once, in the order it
		// was first scheduled, giving [1, 2, -].
		for (int i = 0; i < 4; i++)
			UiDispatcher.scheduleUpdateUI(champ, new WDChaine("1"));
		UiDispatcher.scheduleUpdateUI(champ, new WDChaine("2"));
		UiDispatcher.scheduleUpdateUI(champ);
		// Nothing is applied before the main looper is idled, even though the test itself runs on
		// the main thread.
		assertEquals(0, champ.maj.size());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[1, 2, -]", champ.maj.toString());
		assertTrue(UiDispatcher.pendingTasks.isEmpty());

		// Without a component: the one hosting the current WL thread
		attendre(new ThreadWL(champ, new Runnable() {
			public void run() {
				UiDispatcher.scheduleUpdateUI(null, new WDChaine("3"));
			}
		}));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[1, 2, -, 3]", champ.maj.toString());
		assertSame(Looper.getMainLooper().getThread(), champ.threads.get(3));

		// updateUI called on the main thread applies the update at once, without idling the
		// looper.
		UiDispatcher.updateUI(champ, new WDChaine("4"));
		assertEquals("[1, 2, -, 3, 4]", champ.maj.toString());
		UiDispatcher.scheduleUpdateUI(champ, new WDChaine("5"));
		// Once the component is released, neither the still-pending "5" nor the direct "6" is
		// applied.
		champ.released = true;
		UiDispatcher.updateUI(champ, new WDChaine("6"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[1, 2, -, 3, 4]", champ.maj.toString());
	}

	/**
	 * A worker schedules 5000 updates with distinct values while the main thread keeps draining
	 * the queue; the test checks that scheduling and running at the same time loses no update and
	 * throws nothing.
	 */
	@Test
	public void updatesScheduledByAWorkerWhileTheMainThreadRunsOthersAreAllRun() {
		final Champ champ = new Champ();
		final Throwable[] erreur = {null};
		Thread worker = new Thread() {
			@Override
			public void run() {
				try {
					for (int i = 0; i < 5000; i++)
						UiDispatcher.scheduleUpdateUI(champ, new WDChaine(String.valueOf(i)));
				} catch (Throwable t) {
					// Kept here because an exception thrown in the worker thread would not make
					// the test fail on its own.
					erreur[0] = t;
				}
			}
		};
		worker.start();
		while (worker.isAlive())
			shadowOf(Looper.getMainLooper()).idle();
		// One more drain after the worker ends picks up updates scheduled after the loop's last
		// pass.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(erreur[0]);
		assertEquals(5000, champ.maj.size());
		assertTrue(UiDispatcher.pendingTasks.isEmpty());
	}

	@Test
	public void threadSetKeepsTheThreadsAndBroadcastsToEach() {
		ThreadSet threads = new ThreadSet();
		ThreadWL a = new ThreadWL(null, null);
		ThreadWL b = new ThreadWL(null, null);
		threads.addThread(a);
		threads.addThread(b);
		// Adding a a second time leaves two threads in the set.
		threads.addThread(a);
		assertEquals(2, threads.size());
		// Each thread still in the set gets one isFlagSet call per broadcast; once a is removed
		// only b receives the second broadcast, so b records 1 then 0 while a keeps only 1.
		threads.broadcast(ExecutionThread.STATE_ACTIVE);
		assertEquals("[1]", a.flags.toString());
		assertEquals("[1]", b.flags.toString());
		threads.removeThread(a);
		threads.broadcast(ExecutionThread.STATE_IDLE);
		assertEquals("[1]", a.flags.toString());
		assertEquals("[1, 0]", b.flags.toString());
		threads.clearThreads();
		assertFalse(threads.contains(b));
	}
}
