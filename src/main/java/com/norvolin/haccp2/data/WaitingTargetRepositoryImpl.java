/*
 * Keeps a local store of waiting targets in step with the server, using the injected web service,
 * DAO and executor. save and delete only change local rows on the executor: they flag older or
 * matching rows as resolved, and save also adds new unsent rows. They then call
 * updateSentAndResolved, which queues two independent tasks. One posts unsent rows and marks the
 * returned ids as sent. The other reports resolved rows to the server and then removes them
 * locally. runSync does the same flush and then replaces every sent local row with the list the
 * server holds for the current user.
 */
package com.norvolin.haccp2.data;

import androidx.lifecycle.LiveData;

import com.norvolin.android.core.models.BaseModel;
import com.norvolin.haccp2.HaccpApplicationHandler;
import com.norvolin.haccp2.data.db.WaitingTargetDao;
import com.norvolin.haccp2.data.entities.WaitingTarget;
import com.norvolin.haccp2.data.network.HaccpWebService;
import com.norvolin.haccp2.utils.LogTool;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Singleton
public final class WaitingTargetRepositoryImpl implements WaitingTargetRepository {

	/**
	 * The Kotlin intrinsic checks make the constructor fail as soon as it gets a null dependency,
	 * so later background tasks never meet a null field.
	 */
	@Inject
	public WaitingTargetRepositoryImpl(@NotNull HaccpWebService api, @NotNull WaitingTargetDao dao, @NotNull Executor executor) {
		Intrinsics.checkNotNullParameter(api, "api");
		Intrinsics.checkNotNullParameter(dao, "dao");
		Intrinsics.checkNotNullParameter(executor, "executor");
		this.api = api;
		this.dao = dao;
		this.executor = executor;
	}

	/**
	 * Runs on the executor, so the caller returns before anything is stored. Each incoming target
	 * replaces the records that share its series, task, target and action key. The old records are
	 * kept, flagged as resolved, so the server can be told about them before they are deleted.
	 */
	@Override
	public void save(@NotNull final List<WaitingTarget> waitingTargets) {
		Intrinsics.checkNotNullParameter(waitingTargets, "waitingTargets");
		this.executor.execute(new Runnable() {
			public final void run() {
				Iterator iterator = waitingTargets.iterator();
				while (iterator.hasNext()) {
					WaitingTarget waitingTarget = (WaitingTarget) iterator.next();

					/* Find any current records of same seriesId,task,target,action and mark them as resolved */
					List<WaitingTarget> currentRecords = WaitingTargetRepositoryImpl.this.dao.getWaitingTargets(waitingTarget.getSeriesId(), waitingTarget.getTask(), waitingTarget.getTarget(), waitingTarget.getAction());
					for (WaitingTarget currentRecord : currentRecords) {
						LogTool.dlog("dao setting resolved " + currentRecord.getId());
						currentRecord.setResolved(true);
					}
					// The old records are written back with their resolved flag set, and this
					// happens before the new row goes in.
					WaitingTargetRepositoryImpl.this.dao.insertWaitingTargets(currentRecords);

					// New rows always start out unresolved and unsent, so the unsent sweep that
					// follows picks them up.
					waitingTarget.setResolved(false);
					waitingTarget.setSent(false);
					WaitingTargetRepositoryImpl.this.dao.insertWaitingTarget(waitingTarget);
					LogTool.dlog("dao updated " + waitingTarget.getId());

				}
				WaitingTargetRepositoryImpl.this.updateSentAndResolved();
			}
		});
	}

	/**
	 * This does not remove any rows. It only flags every record with the given key as resolved,
	 * and deleteAllResolved removes them later, once the server has taken them.
	 */
	@Override
	public void delete(@NotNull final String seriesId, final int task, final int target, final int action) {
		Intrinsics.checkNotNullParameter(seriesId, "seriesId");
		this.executor.execute(new Runnable() {
			public final void run() {
				List<WaitingTarget> waitingTargets = WaitingTargetRepositoryImpl.this.dao.getWaitingTargets(seriesId, task, target, action);
				for (WaitingTarget waitingTarget : waitingTargets) {
					LogTool.dlog("dao setting resolved " + waitingTarget.getId());
					waitingTarget.setResolved(true);
				}
				WaitingTargetRepositoryImpl.this.dao.insertWaitingTargets(waitingTargets);
				WaitingTargetRepositoryImpl.this.updateSentAndResolved();
			}
		});
	}

	@NotNull
	@Override
	public LiveData<List<WaitingTarget>> getAllLive() {
		return this.dao.getAllLive();
	}

	/**
	 * Unlike save and delete, this reads from the DAO directly on the caller's thread.
	 */
	@NotNull
	@Override
	public List<WaitingTarget> getWaitingTargets(@NotNull String seriesId, int task, int target, int action) {
		Intrinsics.checkNotNullParameter(seriesId, "seriesId");
		return this.dao.getWaitingTargets(seriesId, task, target, action);
	}

	@Nullable
	@Override
	public WaitingTarget getWaitingTarget(@NotNull String id) {
		Intrinsics.checkNotNullParameter(id, "id");
		return this.dao.getWaitingTarget(id);
	}

	/**
	 * Both steps only queue work on the executor, so this returns at once. Each task reads the DAO
	 * state as it is when that task runs.
	 */
	final void updateSentAndResolved() {
		this.sendAllUnsent();
		this.deleteAllResolved();
	}

	private final void sendAllUnsent() {
		this.executor.execute(new Runnable() {
			public final void run() {
				List<WaitingTarget> unsent = WaitingTargetRepositoryImpl.this.dao.getAllUnsent();
				// When nothing is unsent, the network call is skipped.
				if (!unsent.isEmpty()) {
					for (WaitingTarget waitingTarget : unsent) {
						LogTool.dlog("api sending " + waitingTarget.getId());
					}
					WaitingTargetRepositoryImpl.this.api.postWaitingTargets(unsent).enqueue(new Callback<List<String>>() {
						public void onFailure(@NotNull Call call, @NotNull Throwable t) {
							Intrinsics.checkNotNullParameter(call, "call");
							Intrinsics.checkNotNullParameter(t, "t");
							// Nothing changes locally on failure, so the rows stay unsent and the
							// next sweep sends them again.
							LogTool.dlog("api Could not send waitingTargets to server: " + t.getLocalizedMessage());
						}

						public void onResponse(@NotNull Call call, @NotNull Response response) {
							Intrinsics.checkNotNullParameter(call, "call");
							Intrinsics.checkNotNullParameter(response, "response");
							// Retrofit gives a null body for non-success HTTP responses, so in
							// that case no row is marked as sent.
							List<String> ids = (List<String>) response.body();
							if (ids != null) {
								// The DAO write goes back onto the executor and stays off the
								// callback thread. Only the ids the server returned are marked as
								// sent.
								WaitingTargetRepositoryImpl.this.executor.execute(new Runnable() {
									public final void run() {
										for (String id : ids) {
											LogTool.dlog("api sent " + id);
										}

										Intrinsics.checkNotNullExpressionValue(ids, "ids");
										WaitingTargetRepositoryImpl.this.dao.updateSentStatus(ids);
									}
								});
							}
						}
					});
				}
			}
		});
	}

	private final void deleteAllResolved() {
		this.executor.execute(new Runnable() {
			public final void run() {
				List<WaitingTarget> resolved = WaitingTargetRepositoryImpl.this.dao.getAllResolved();
				if (!resolved.isEmpty()) {
					for (WaitingTarget waitingTarget : resolved) {
						LogTool.dlog("api deleting " + waitingTarget.getId());
					}
					// The resolved rows are sent as a snapshot taken when this task ran.
					WaitingTargetRepositoryImpl.this.api.resolveWaitingTargets(resolved).enqueue(new Callback<List<String>>() {
						public void onFailure(@NotNull Call call, @NotNull Throwable t) {
							Intrinsics.checkNotNullParameter(call, "call");
							Intrinsics.checkNotNullParameter(t, "t");
							LogTool.dlog("api Could not delete waitingTargets from server: " + t.getLocalizedMessage());
						}

						public void onResponse(@NotNull Call call, @NotNull Response response) {
							Intrinsics.checkNotNullParameter(call, "call");
							Intrinsics.checkNotNullParameter(response, "response");
							List<String> ids = (List<String>) response.body();
							if (ids != null) {
								WaitingTargetRepositoryImpl.this.executor.execute(new Runnable() {
									public final void run() {
										for (String id : ids) {
											LogTool.dlog("api deleted " + id);
										}

										// This removes the whole snapshot sent to the server, not
										// just the rows whose ids came back. It runs only when the
										// response had a body.
										WaitingTargetRepositoryImpl.this.dao.delete(resolved);

									}
								});
							}

						}
					});
				}
			}
		});
	}

	@Override
	public void runSync() {
		// If there is no current user, or the user has no id, the method does nothing.
		final BaseModel currentUser = HaccpApplicationHandler.INSTANCE.getCurrentUser();
		if (currentUser != null) {
			Number id = currentUser.getId();
			if (id != null) {
				final int userId = id.intValue();
				this.executor.execute(new Runnable() {
					public final void run() {
						// Local changes are queued for upload before the fetch. The two network
						// calls are independent, though, and their order is not enforced.
						updateSentAndResolved();
						WaitingTargetRepositoryImpl.this.api.getWaitingTargets(userId).enqueue(new Callback<List<WaitingTarget>>() {
							public void onFailure(@NotNull Call call, @NotNull Throwable t) {
								Intrinsics.checkNotNullParameter(call, "call");
								Intrinsics.checkNotNullParameter(t, "t");
								LogTool.dlog("api Could not fetch waitingTargets from server: " + t.getLocalizedMessage());
							}

							public void onResponse(@NotNull Call call, @NotNull Response response) {
								Intrinsics.checkNotNullParameter(call, "call");
								Intrinsics.checkNotNullParameter(response, "response");
								final List<WaitingTarget> waitingTargets = (List) response.body();
								if (waitingTargets != null) {
									WaitingTargetRepositoryImpl.this.executor.execute(new Runnable() {
										public final void run() {
											Intrinsics.checkNotNullExpressionValue(waitingTargets, "waitingTargets");

											for (WaitingTarget waitingTarget : waitingTargets) {
												waitingTarget.setSent(true);
											}
											// Rows still waiting to be sent survive this delete.
											// Example: local holds A (sent) and B (unsent), and
											// the server returns A and C. Afterwards the table
											// holds B (unsent) and A and C (sent).
											WaitingTargetRepositoryImpl.this.dao.deleteSentWaitingTargets();
											WaitingTargetRepositoryImpl.this.dao.insertWaitingTargets(waitingTargets);
										}
									});
								}
							}

						});
					}
				});
			}
		}
	}

	/**
	 * These fields are package-private final so the anonymous runnables and callbacks can reach
	 * them through the outer instance.
	 */
	final HaccpWebService api;
	final WaitingTargetDao dao;
	final Executor executor;

}
