package app.history.sync;

import cc.solmedor.www.common.db.AppDatabase;

import app.database.AppDatabaseHolder;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

/**
 * Suspend body that looks up the offline history changed since a time on the shared database. It
 * has no suspension points, so it runs to completion in a single invokeSuspend call.
 */
@DebugMetadata(c = "cc.solmedor.www.modules.historycollection.history.helper.HistoryHelper$needSyncOfflineHistory$2", f = "HistoryHelper.kt", l = {}, m = "invokeSuspend")
    final class SyncOfflineHistoryContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
        final long sinceTime;

        @Override // kotlin.jvm.functions.Function2
        public Object invoke(Object obj, Object obj2) {
            CoroutineScope coroutineScope = (CoroutineScope) obj;
            Continuation continuation = (Continuation) obj2;
            // Each invocation builds a fresh instance so the captured time is reused without
            // sharing continuation state between calls. The scope argument is not used.
            return new SyncOfflineHistoryContinuation(sinceTime, continuation).invokeSuspend(Unit.INSTANCE);
        }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
        public final Object invokeSuspend(Object obj) {
            // A failed resumption result is rethrown here before any database work starts.
            ResultKt.throwOnFailure(obj);

            long sinceTime = this.sinceTime;
            AppDatabase db = AppDatabaseHolder.db;
            if (db != null) {
                return db.historyDao().findOfflineHistory(sinceTime);
            }
            // The database holder is not initialised yet; this throws, so the null return after it
            // is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("db");
            return null;
        }

        SyncOfflineHistoryContinuation(long sinceTime, Continuation<? super SyncOfflineHistoryContinuation> continuation) {
            // Arity 2 matches Function2 (scope, continuation).
            super(2, (Continuation) continuation);
            this.sinceTime = sinceTime;
        }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
        public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
            return (Continuation<Unit>) (Continuation)
                new SyncOfflineHistoryContinuation(sinceTime, (Continuation) continuation);
        }
}
