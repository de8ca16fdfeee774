/*
 * Stand-in for the game's native scenes (libgame, the Cocos2d-x C++ side of GuessFruit): nothing is
 * drawn. Each native method of com.lanrorix.guessfruit.GuessFruit prints one line to stdout with its
 * name and its main arguments, read over JNI from the proto objects' fields (room id, seat, player
 * names, statuses). When the Java system property "game.native.log" names a file, the same line is
 * also appended there, so a test can read what the scene was told. An empty seat prints as "-".
 * On QuitGameSuccess the scene leaves, as the real one does: it finishes the engine's activity
 * (Cocos2dxActivity.getContext()), so the user is back in the lobby.
 *
 * Built by the Maven build: gcc -shared -fPIC -I${java.home}/include -I${java.home}/include/linux
 *   -o target/native/libgame.so stubs/native/game.c
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

typedef struct {
	char text[4096];
	size_t len;
} line_t;

static void add(line_t *l, const char *fmt, ...) {
	va_list ap;
	if (l->len >= sizeof l->text - 1) {
		return;
	}
	va_start(ap, fmt);
	int n = vsnprintf(l->text + l->len, sizeof l->text - l->len, fmt, ap);
	va_end(ap);
	if (n > 0) {
		l->len += (size_t) n;
		if (l->len > sizeof l->text - 1) {
			l->len = sizeof l->text - 1;
		}
	}
}

static void add_jstring(JNIEnv *env, line_t *l, jstring s) {
	if (s == NULL) {
		add(l, "null");
		return;
	}
	const char *c = (*env)->GetStringUTFChars(env, s, NULL);
	add(l, "%s", c);
	(*env)->ReleaseStringUTFChars(env, s, c);
}

static void add_str_field(JNIEnv *env, line_t *l, jobject o, const char *name) {
	jclass cls = (*env)->GetObjectClass(env, o);
	jfieldID f = (*env)->GetFieldID(env, cls, name, "Ljava/lang/String;");
	add_jstring(env, l, (jstring) (*env)->GetObjectField(env, o, f));
}

static int int_field(JNIEnv *env, jobject o, const char *name) {
	jclass cls = (*env)->GetObjectClass(env, o);
	return (*env)->GetIntField(env, o, (*env)->GetFieldID(env, cls, name, "I"));
}

/* A java.util.List<Integer> field, as [a,b,c]. */
static void add_int_list_field(JNIEnv *env, line_t *l, jobject o, const char *name) {
	jclass cls = (*env)->GetObjectClass(env, o);
	jobject list = (*env)->GetObjectField(env, o, (*env)->GetFieldID(env, cls, name, "Ljava/util/List;"));
	if (list == NULL) {
		add(l, "[]");
		return;
	}
	jclass listCls = (*env)->FindClass(env, "java/util/List");
	jmethodID size = (*env)->GetMethodID(env, listCls, "size", "()I");
	jmethodID get = (*env)->GetMethodID(env, listCls, "get", "(I)Ljava/lang/Object;");
	jmethodID intValue = (*env)->GetMethodID(env, (*env)->FindClass(env, "java/lang/Integer"), "intValue", "()I");
	jint n = (*env)->CallIntMethod(env, list, size);
	add(l, "[");
	for (jint i = 0; i < n; i++) {
		jobject v = (*env)->CallObjectMethod(env, list, get, i);
		add(l, i ? ",%d" : "%d", v ? (*env)->CallIntMethod(env, v, intValue) : 0);
	}
	add(l, "]");
}

static void add_room(JNIEnv *env, line_t *l, jobject room) {
	if (room == NULL) {
		add(l, " room=null");
		return;
	}
	add(l, " room=");
	add_str_field(env, l, room, "id");
	add(l, " type=%d status=%d pool=%d", int_field(env, room, "type"), int_field(env, room, "status"),
			int_field(env, room, "poolCoin"));
}

/* Player[] as [nickName,-,...]; PlayerStatus[] as [userID:status,-,...]. */
static void add_seats(JNIEnv *env, line_t *l, const char *label, jobjectArray seats, int statuses) {
	add(l, " %s=", label);
	if (seats == NULL) {
		add(l, "null");
		return;
	}
	jsize n = (*env)->GetArrayLength(env, seats);
	add(l, "[");
	for (jsize i = 0; i < n; i++) {
		jobject p = (*env)->GetObjectArrayElement(env, seats, i);
		if (i) {
			add(l, ",");
		}
		if (p == NULL) {
			add(l, "-");
		} else if (statuses) {
			add_str_field(env, l, p, "userID");
			add(l, ":%d", int_field(env, p, "status"));
		} else {
			add_str_field(env, l, p, "nickName");
		}
	}
	add(l, "]");
}

static void add_room_status(JNIEnv *env, line_t *l, jobject rs) {
	if (rs == NULL) {
		add(l, " roomStatus=null");
		return;
	}
	add(l, " roomStatus=%d pool=%d follow=%d hold=%d", int_field(env, rs, "status"), int_field(env, rs, "poolCoin"),
			int_field(env, rs, "followCoin"), int_field(env, rs, "holdOnTime"));
}

/* Prints the line (and appends it to the file named by the system property game.native.log). */
static void emit(JNIEnv *env, line_t *l) {
	printf("%s\n", l->text);
	fflush(stdout);
	jclass sys = (*env)->FindClass(env, "java/lang/System");
	jmethodID getProperty = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
	jstring path = (jstring) (*env)->CallStaticObjectMethod(env, sys, getProperty, (*env)->NewStringUTF(env, "game.native.log"));
	if (path == NULL) {
		return;
	}
	const char *p = (*env)->GetStringUTFChars(env, path, NULL);
	FILE *f = fopen(p, "a");
	if (f != NULL) {
		fprintf(f, "%s\n", l->text);
		fclose(f);
	}
	(*env)->ReleaseStringUTFChars(env, path, p);
}

#define NATIVE(name) JNIEXPORT void JNICALL Java_com_lanrorix_guessfruit_GuessFruit_##name

static void named(JNIEnv *env, const char *name) {
	line_t l = {{0}, 0};
	add(&l, "%s", name);
	emit(env, &l);
}

static void room_statuses(JNIEnv *env, const char *name, jstring gid, jobject roomStatus, jobjectArray statuses) {
	line_t l = {{0}, 0};
	add(&l, "%s gid=", name);
	add_jstring(env, &l, gid);
	add_room_status(env, &l, roomStatus);
	add_seats(env, &l, "statuses", statuses, 1);
	emit(env, &l);
}

NATIVE(changeToMainscene)(JNIEnv *env, jclass cls) {
	named(env, "changeToMainscene");
}

static void seated(JNIEnv *env, const char *name, jobject room, jobjectArray players, jboolean isFirst, jint seatIdx,
		jint chargePoint, jstring chargePointDesc, jstring chargeID) {
	line_t l = {{0}, 0};
	add(&l, "%s", name);
	add_room(env, &l, room);
	add(&l, " seat=%d isFirst=%d", seatIdx, isFirst ? 1 : 0);
	add_seats(env, &l, "players", players, 0);
	add(&l, " chargePoint=%d chargePointDesc=", chargePoint);
	add_jstring(env, &l, chargePointDesc);
	add(&l, " chargeID=");
	add_jstring(env, &l, chargeID);
	emit(env, &l);
}

NATIVE(joinGameSuccuess)(JNIEnv *env, jclass cls, jobject room, jobjectArray players, jboolean isFirst, jint seatIdx,
		jint bonus, jstring bonusList, jstring bonusID) {
	seated(env, "joinGameSuccuess", room, players, isFirst, seatIdx, bonus, bonusList, bonusID);
}

NATIVE(changeRoomSuccuess)(JNIEnv *env, jclass cls, jobject room, jobjectArray players, jboolean isFirst, jint seatIdx,
		jint bonus, jstring bonusList, jstring bonusID) {
	seated(env, "changeRoomSuccuess", room, players, isFirst, seatIdx, bonus, bonusList, bonusID);
}

NATIVE(RefreshGameNotice)(JNIEnv *env, jclass cls, jobject room, jobjectArray players) {
	line_t l = {{0}, 0};
	add(&l, "RefreshGameNotice");
	add_room(env, &l, room);
	add_seats(env, &l, "players", players, 0);
	emit(env, &l);
}

NATIVE(RefreshPlayerNotice)(JNIEnv *env, jclass cls, jobjectArray players) {
	line_t l = {{0}, 0};
	add(&l, "RefreshPlayerNotice");
	add_seats(env, &l, "players", players, 0);
	emit(env, &l);
}

NATIVE(UpLoadFruitSuccuess)(JNIEnv *env, jclass cls) {
	named(env, "UpLoadFruitSuccuess");
}

NATIVE(KickOutGameNotice)(JNIEnv *env, jclass cls, jint type, jstring gid, jstring userId, jint style) {
	line_t l = {{0}, 0};
	add(&l, "KickOutGameNotice type=%d gid=", type);
	add_jstring(env, &l, gid);
	add(&l, " userID=");
	add_jstring(env, &l, userId);
	add(&l, " style=%d", style);
	emit(env, &l);
}

/* The scene leaves the game: the engine's activity is finished, and the lobby below it shows again. */
NATIVE(QuitGameSuccess)(JNIEnv *env, jclass cls) {
	named(env, "QuitGameSuccess");
	jclass engine = (*env)->FindClass(env, "org/cocos2dx/lib/Cocos2dxActivity");
	jobject activity = (*env)->CallStaticObjectMethod(env, engine,
			(*env)->GetStaticMethodID(env, engine, "getContext", "()Landroid/content/Context;"));
	if (activity != NULL) {
		(*env)->CallVoidMethod(env, activity, (*env)->GetMethodID(env, engine, "finish", "()V"));
	}
}

NATIVE(FollowSuccuess)(JNIEnv *env, jclass cls) {
	named(env, "FollowSuccuess");
}

NATIVE(gameReadySuccuess)(JNIEnv *env, jclass cls, jstring gid, jobject roomStatus, jobjectArray statuses) {
	room_statuses(env, "gameReadySuccuess", gid, roomStatus, statuses);
}

NATIVE(getTaskListSuccess)(JNIEnv *env, jclass cls, jobject list, jobject user) {
	line_t l = {{0}, 0};
	add(&l, "getTaskListSuccess tasks=[");
	if (list != NULL) {
		jclass listCls = (*env)->FindClass(env, "java/util/List");
		jmethodID size = (*env)->GetMethodID(env, listCls, "size", "()I");
		jmethodID get = (*env)->GetMethodID(env, listCls, "get", "(I)Ljava/lang/Object;");
		jint n = (*env)->CallIntMethod(env, list, size);
		for (jint i = 0; i < n; i++) {
			jobject t = (*env)->CallObjectMethod(env, list, get, i);
			add(&l, i ? ",%d" : "%d", t ? int_field(env, t, "id") : 0);
		}
	}
	add(&l, "] user=");
	if (user == NULL) {
		add(&l, "null");
	} else {
		add_str_field(env, &l, user, "userID");
		add(&l, " coin=%d", int_field(env, user, "coin"));
	}
	emit(env, &l);
}

NATIVE(roomMsgNotice)(JNIEnv *env, jclass cls, jint type, jstring gid, jstring userID, jstring msg, jint proID) {
	line_t l = {{0}, 0};
	add(&l, "roomMsgNotice type=%d gid=", type);
	add_jstring(env, &l, gid);
	add(&l, " userID=");
	add_jstring(env, &l, userID);
	add(&l, " msg=");
	add_jstring(env, &l, msg);
	add(&l, " proID=%d", proID);
	emit(env, &l);
}

NATIVE(followRefreshNotice)(JNIEnv *env, jclass cls, jstring gid, jint currentSeatIdx, jint lastSeatIdx,
		jobject roomStatus, jobject roomFlash, jobject playerFollow, jobject playerStatus) {
	line_t l = {{0}, 0};
	add(&l, "followRefreshNotice gid=");
	add_jstring(env, &l, gid);
	add(&l, " current=%d last=%d", currentSeatIdx, lastSeatIdx);
	add_room_status(env, &l, roomStatus);
	add(&l, " shaked=");
	if (roomFlash == NULL) {
		add(&l, "null");
	} else {
		add_int_list_field(env, &l, roomFlash, "shakedFruits");
	}
	add(&l, " follow=");
	if (playerFollow == NULL) {
		add(&l, "null");
	} else {
		add_str_field(env, &l, playerFollow, "userID");
		add(&l, ":%d-%d", int_field(env, playerFollow, "minFollow"), int_field(env, playerFollow, "maxFollow"));
	}
	add(&l, " player=");
	if (playerStatus == NULL) {
		add(&l, "null");
	} else {
		add_str_field(env, &l, playerStatus, "userID");
		add(&l, ":%d", int_field(env, playerStatus, "status"));
	}
	emit(env, &l);
}

NATIVE(chooseFruitsNotice)(JNIEnv *env, jclass cls, jstring gid, jobject roomStatus, jobjectArray statuses) {
	room_statuses(env, "chooseFruitsNotice", gid, roomStatus, statuses);
}

NATIVE(chooseFruitsReadyNotice)(JNIEnv *env, jclass cls, jstring gid, jint seatIdx) {
	line_t l = {{0}, 0};
	add(&l, "chooseFruitsReadyNotice gid=");
	add_jstring(env, &l, gid);
	add(&l, " seat=%d", seatIdx);
	emit(env, &l);
}

NATIVE(exitGame)(JNIEnv *env, jclass cls, jboolean ok) {
	line_t l = {{0}, 0};
	add(&l, "exitGame ok=%d", ok ? 1 : 0);
	emit(env, &l);
}
