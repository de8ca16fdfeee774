/*
 * Stand-in for the GuessFruit game server (and, later, for the platform account and billing
 * server). It is plain and keeps everything in memory: nothing is saved, nothing is checked
 * beyond what the client needs. It exists for the tests and for the local start only; it is not
 * the real server and must never face the internet.
 *
 * Start: node stubs/server/server.js <port>
 * It listens on 127.0.0.1:<port> and prints one line "listening <port>" when ready.
 * Optional: GF_ONLINE_GIFT_SECONDS sets the online-gift countdown (default 300), so a test can
 * claim the gift at once.
 *
 * Wire rules (see shared/notes/protocol.md, sections 1.2 and 6): every client event comes with an
 * ack, and the ack always gets exactly one plain object holding headerResponse.status. JSON keys
 * are the Java field names of com.drarilor.proto.guessfruit.
 */
'use strict';

const http = require('http');
const { Server } = require('socket.io');

const port = Number(process.argv[2]);
if (!Number.isInteger(port) || port <= 0 || port > 65535) {
  console.error('usage: node server.js <port>');
  process.exit(2);
}
const ONLINE_GIFT_SECONDS = Number(process.env.GF_ONLINE_GIFT_SECONDS || 300);
const ONLINE_GIFT_COIN = 200;
const START_COIN = 2000;

// ---------------------------------------------------------------- catalogues (server-held)

// Room tiers. `flag` is worked out per user when the list is asked for (1 = open to this user).
const SQUARES = [
  { type: 1, iconID: 1, coin: 100, basicCoin: 10, joinCoin: 100, joinLevel: 1, createCoin: 1000, createLevel: 1 },
  { type: 2, iconID: 2, coin: 1000, basicCoin: 50, joinCoin: 1000, joinLevel: 1, createCoin: 5000, createLevel: 3 },
  { type: 3, iconID: 3, coin: 5000, basicCoin: 200, joinCoin: 5000, joinLevel: 5, createCoin: 20000, createLevel: 8 },
  { type: 4, iconID: 4, coin: 20000, basicCoin: 1000, joinCoin: 20000, joinLevel: 10, createCoin: 100000, createLevel: 15 },
];

// Tasks; `counter` names the per-user counter that measures progress.
const TASKS = [
  { id: 1, cid: 1, name: '首次登录', descOfTask: '第一次登录游戏', descOfAward: '奖励500金币', totalTimes: 1, gift: 500, counter: 'logins' },
  { id: 2, cid: 2, name: '小试身手', descOfTask: '玩3局猜水果', descOfAward: '奖励300金币', totalTimes: 3, gift: 300, counter: 'rounds' },
  { id: 3, cid: 2, name: '旗开得胜', descOfTask: '赢1局猜水果', descOfAward: '奖励200金币', totalTimes: 1, gift: 200, counter: 'wins' },
  { id: 4, cid: 2, name: '在线有礼', descOfTask: '领取1次在线奖励', descOfAward: '奖励100金币', totalTimes: 1, gift: 100, counter: 'onlineGifts' },
];

const CHARGE_POINTS = [
  { id: 1, amount: 100, coinNum: 2000, desc: '首充1元即得2000金币', top: 1 },
  { id: 2, amount: 200, coinNum: 2000, desc: '2元购买2000金币', top: 0 },
  { id: 3, amount: 500, coinNum: 5500, desc: '5元购买5500金币', top: 0 },
  { id: 4, amount: 1000, coinNum: 12000, desc: '10元购买12000金币', top: 0 },
  { id: 5, amount: 3000, coinNum: 40000, desc: '30元购买40000金币', top: 0 },
];

// Goods. leftType/rightType: 0 coins, 1 points, 2 phone credit. cost and reward drive the logic.
const GOODS = [
  { id: 1, flag: 0, top: 1, cost: { kind: 'points', n: 1000 }, reward: { kind: 'coin', n: 2000 }, desc: '首次兑换超值' },
  { id: 2, flag: 0, top: 0, cost: { kind: 'points', n: 5000 }, reward: { kind: 'coin', n: 6000 }, desc: '' },
  { id: 3, flag: 1, top: 0, cost: { kind: 'points', n: 30000 }, reward: { kind: 'phone', n: 30 }, desc: '填写手机号后3个工作日内到账' },
  { id: 4, flag: 1, top: 0, cost: { kind: 'coin', n: 200000 }, reward: { kind: 'phone', n: 100 }, desc: '填写手机号后3个工作日内到账' },
];

const ACTIVITIES = [
  { type: 0, title: '新手礼包', text: '新用户首次登录即送500金币，到任务页领取。', picURL: '', directURL: '' },
  { type: 1, title: '首充大礼包', text: '首次充值1元即得2000金币。', picURL: '', directURL: '' },
  { type: 2, title: '周末排行榜', text: '周末财富榜前十名赢取话费。', picURL: '', directURL: '' },
];

// ---------------------------------------------------------------- state

const users = new Map(); // userID -> user
const rooms = new Map(); // room id -> room
let nextRoomId = 100001;

function newUser(userID, nickName) {
  return {
    profile: {
      userID, nickName, gender: 0, avatarID: 1, coin: START_COIN, points: 0,
      level: 1, levelValue: 0, onlineTime: 0, luck: 0, timesT4: 0, timesT5: 0,
    },
    name: null, // platform account name, set by a later issue
    income: 0,
    counters: { logins: 0, rounds: 0, wins: 0, onlineGifts: 0 },
    tasksTaken: new Set(),
    exchangeLog: [],
    giftAt: 0, // ms timestamp from which the online gift can be claimed
    giftDay: null, // day the online gift was last claimed
  };
}

// ---------------------------------------------------------------- helpers

function today(now = Date.now()) {
  return new Date(now).toDateString();
}

function startOfTomorrow(now = Date.now()) {
  const d = new Date(now);
  d.setHours(24, 0, 0, 0);
  return d.getTime();
}

function header(action, status, msg) {
  const h = { action, status };
  if (msg !== undefined) h.msg = msg;
  return h;
}

function profileOf(user) {
  const onlineTime = Math.max(0, Math.ceil((user.giftAt - Date.now()) / 1000));
  return { ...user.profile, onlineTime };
}

function squareFor(sq, user, forCreate) {
  const p = user ? user.profile : null;
  const open = !p || (forCreate
    ? p.coin >= sq.createCoin && p.level >= sq.createLevel
    : p.coin >= sq.joinCoin && p.level >= sq.joinLevel);
  const { type, iconID, coin, basicCoin, joinCoin, joinLevel, createCoin, createLevel } = sq;
  return { type, flag: open ? 1 : 0, iconID, online: onlineIn(type), coin, basicCoin, joinCoin, joinLevel, createCoin, createLevel };
}

function lowestSquare() {
  return SQUARES.reduce((a, b) => (b.joinCoin < a.joinCoin ? b : a));
}

// Number of users seated in rooms of one type (rooms fill once the game events exist).
function onlineIn(type) {
  let n = 0;
  for (const r of rooms.values()) if (r.type === type) n += r.seats.filter(Boolean).length;
  return n;
}

function roomView(r) {
  const { id, type, name, basicCoin, poolCoin, followCoin, status, holdOnTime, flashTime, shakedFruits, flashFruits, lastSeatIdx } = r;
  return { id, type, name, basicCoin, poolCoin, followCoin, status, holdOnTime, flashTime, shakedFruits, flashFruits, lastSeatIdx };
}

function taskView(user, t) {
  const current = Math.min(user.counters[t.counter] || 0, t.totalTimes);
  const taken = user.tasksTaken.has(t.id);
  const resultDesc = taken ? '已领取' : current >= t.totalTimes ? '可领取' : '未完成';
  const { id, cid, name, descOfTask, descOfAward, totalTimes, gift } = t;
  return { id, cid, name, descOfTask, descOfAward, totalTimes, currentTimes: current, resultDesc, nextID: 0, gift };
}

function taskFlag(user) {
  return TASKS.some((t) => !user.tasksTaken.has(t.id) && (user.counters[t.counter] || 0) >= t.totalTimes) ? 1 : 0;
}

// Adds to a progress counter and tells the user's sockets when a task becomes claimable.
function bump(user, counter, by = 1) {
  const before = user.counters[counter] || 0;
  user.counters[counter] = before + by;
  const done = TASKS.filter((t) => t.counter === counter && before < t.totalTimes && before + by >= t.totalTimes);
  for (const t of done) {
    pushToUser(user.profile.userID, 'GUESSFRUIT_FINISH_TASK', { headerNotice: { action: 'GUESSFRUIT_FINISH_TASK' }, taskID: t.id });
  }
}

function pushToUser(userID, event, payload) {
  for (const s of io.of('/').sockets.values()) if (s.data.userID === userID) s.emit(event, payload);
}

function amountText(kind, n) {
  return kind === 'coin' ? `${n}金币` : kind === 'points' ? `${n}积分` : `${n}元话费`;
}
const KIND_TYPE = { coin: 0, points: 1, phone: 2 };

function exchangeView(g, type) {
  return {
    id: g.id, flag: g.flag, top: g.top, type,
    leftType: KIND_TYPE[g.cost.kind], leftContent: amountText(g.cost.kind, g.cost.n),
    rightType: KIND_TYPE[g.reward.kind], rightContent: amountText(g.reward.kind, g.reward.n),
    desc: g.desc,
  };
}

const int = (v) => (Number.isInteger(v) ? v : undefined);

// ---------------------------------------------------------------- event handlers
// Each takes (req, ctx) and returns [status, body, msg?]. ctx = { socket, user }.
// Events listed in OPEN need no login; every other event of a socket without login is UNLOGIN.

const OPEN = new Set(['ping', 'GUESSFRUIT_LOGIN', 'GUESSFRUIT_FIND_PWD']);

const handlers = {
  ping: () => ['SUCCESS', {}],

  GUESSFRUIT_LOGIN(req, ctx) {
    const hr = req.headerRequest || {};
    const userID = typeof hr.userID === 'string' ? hr.userID.trim() : '';
    if (!userID) return ['WRONG_USER', {}, '缺少用户ID'];
    let user = users.get(userID);
    if (!user) {
      const given = req.userProfile && typeof req.userProfile.nickName === 'string' ? req.userProfile.nickName.trim() : '';
      user = newUser(userID, given || '游客' + userID.slice(-4));
      users.set(userID, user);
    }
    bump(user, 'logins');
    user.giftAt = user.giftDay === today() ? startOfTomorrow() + ONLINE_GIFT_SECONDS * 1000 : Date.now() + ONLINE_GIFT_SECONDS * 1000;
    ctx.socket.data.userID = userID;
    return ['SUCCESS', {
      userProfile: profileOf(user),
      orderNotifyURL: `http://127.0.0.1:${port}/order/notify`,
      square: squareFor(lowestSquare(), user, false),
    }];
  },

  GUESSFRUIT_GET_OR_UPDATE_PROFILE(req, { user }) {
    const up = req.userProfile;
    if (up && typeof up === 'object') {
      // Gson sends unset int fields as 0, so 0 means "not given" for gender and avatarID.
      if (up.nickName !== undefined && up.nickName !== null) {
        if (typeof up.nickName !== 'string' || !up.nickName.trim()) return ['PARAM_ERROR', {}, '昵称不能为空'];
      }
      const gender = int(up.gender);
      const avatarID = int(up.avatarID);
      if ((up.gender != null && (gender === undefined || gender < 0 || gender > 2)) || (up.avatarID != null && (avatarID === undefined || avatarID < 0))) {
        return ['PARAM_ERROR', {}, '参数错误'];
      }
      if (typeof up.nickName === 'string') user.profile.nickName = up.nickName.trim();
      if (gender) user.profile.gender = gender;
      if (avatarID) user.profile.avatarID = avatarID;
    }
    return ['SUCCESS', { userProfile: profileOf(user), taskFlag: taskFlag(user) }];
  },

  GUESSFRUIT_ONLINE_EXCHANGE(req, { user }) {
    const now = Date.now();
    if (user.giftDay === today(now)) return ['TODAY_GOT', { userProfile: profileOf(user), popMsg: '今日已领' }, '今日已领'];
    const left = Math.ceil((user.giftAt - now) / 1000);
    if (left > 0) return ['TIME_LESS', { userProfile: profileOf(user), popMsg: `还需在线${left}秒` }, `还需在线${left}秒`];
    user.profile.coin += ONLINE_GIFT_COIN;
    user.giftDay = today(now);
    user.giftAt = startOfTomorrow(now) + ONLINE_GIFT_SECONDS * 1000;
    bump(user, 'onlineGifts');
    return ['SUCCESS', { userProfile: profileOf(user), popMsg: `领取成功，获得${ONLINE_GIFT_COIN}金币` }];
  },

  GUESSFRUIT_GAME_STATUS(req, { user }) {
    const sq = lowestSquare();
    if (user.profile.coin < sq.joinCoin) return ['COIN_LESS', {}, `金币不足，最低需要${sq.joinCoin}金币`];
    if (user.profile.level < sq.joinLevel) return ['LEVEL_LESS', {}, `等级不足，最低需要${sq.joinLevel}级`];
    return ['SUCCESS', {}];
  },

  GUESSFRUIT_SQUARE_LIST(req, { user }) {
    const forCreate = req.type === 1;
    return ['SUCCESS', { type: forCreate ? 1 : 0, squares: SQUARES.map((sq) => squareFor(sq, user, forCreate)) }];
  },

  GUESSFRUIT_CREATE_ROOM(req, { user }) {
    const sq = SQUARES.find((s) => s.type === req.type);
    if (!sq) return ['PARAM_ERROR', {}, '没有这种房间'];
    const square = squareFor(sq, user, true);
    if (user.profile.coin < sq.createCoin || user.profile.level < sq.createLevel) {
      return ['COIN_LESS', { square }, `创建该房间需要${sq.createCoin}金币和${sq.createLevel}级`];
    }
    const room = {
      id: String(nextRoomId++), type: sq.type, name: `${user.profile.nickName}的房间`, basicCoin: sq.basicCoin,
      poolCoin: 0, followCoin: 0, status: 0, holdOnTime: 0, flashTime: 0, shakedFruits: [], flashFruits: [], lastSeatIdx: 0,
      owner: user.profile.userID, seats: [null, null, null, null, null],
    };
    rooms.set(room.id, room);
    return ['SUCCESS', { room: roomView(room), userProfile: profileOf(user), square }];
  },

  GUESSFRUIT_TOP_LIST(req) {
    const type = [0, 1, 2].includes(req.type) ? req.type : 0;
    const valueOf = (u) => (type === 0 ? u.profile.coin : type === 1 ? u.income : u.profile.luck);
    const tops = [...users.values()]
      .map((u) => ({ userID: u.profile.userID, nickName: u.profile.nickName, avatarID: u.profile.avatarID, value: valueOf(u), level: u.profile.level, levelValue: u.profile.levelValue }))
      .sort((a, b) => b.value - a.value)
      .slice(0, 50);
    return ['SUCCESS', { type, tops }];
  },

  GUESSFRUIT_TASK_LIST(req, { user }) {
    const list = () => TASKS.map((t) => taskView(user, t));
    if (req.id === undefined || req.id === null || req.id === 0) return ['SUCCESS', { tasks: list(), userProfile: profileOf(user) }];
    const t = TASKS.find((x) => x.id === req.id);
    if (!t) return ['PARAM_ERROR', { tasks: list(), userProfile: profileOf(user) }, '没有这个任务'];
    if (user.tasksTaken.has(t.id)) return ['TASK_TAKEN', { tasks: list(), task: taskView(user, t), userProfile: profileOf(user) }, '奖励已领取'];
    if ((user.counters[t.counter] || 0) < t.totalTimes) return ['TASK_UNFINISHED', { tasks: list(), task: taskView(user, t), userProfile: profileOf(user) }, '任务未完成'];
    user.tasksTaken.add(t.id);
    user.profile.coin += t.gift;
    const task = { ...taskView(user, t), resultDesc: `领取成功，获得${t.gift}金币` };
    return ['SUCCESS', { tasks: list(), task, userProfile: profileOf(user) }];
  },

  GUESSFRUIT_ACTIVITY_LIST: () => ['SUCCESS', { activties: ACTIVITIES.map((a) => ({ ...a })) }],

  GUESSFRUIT_GET_CHARGE_LIST: () => ['SUCCESS', { chargePoints: CHARGE_POINTS.map((c) => ({ ...c })) }],

  GUESSFRUIT_GET_EXCHANGE_LIST(req, { user }) {
    if (req.type === 1) return ['SUCCESS', { type: 1, exchanges: user.exchangeLog.map((e) => ({ ...e })) }];
    return ['SUCCESS', { type: 0, exchanges: GOODS.map((g) => exchangeView(g, 0)) }];
  },

  GUESSFRUIT_EXCHANGE(req, { user }) {
    const g = GOODS.find((x) => x.id === req.id);
    if (!g) return ['PARAM_ERROR', {}, '没有这个商品'];
    const filled = (v) => typeof v === 'string' && v.trim() !== '';
    if (g.flag === 1 && !(filled(req.address) && filled(req.phone))) return ['PARAM_ERROR', {}, '请填写姓名和手机号'];
    const have = g.cost.kind === 'points' ? user.profile.points : user.profile.coin;
    if (have < g.cost.n) return ['COIN_LESS', {}, `${g.cost.kind === 'points' ? '积分' : '金币'}不足`];
    if (g.cost.kind === 'points') user.profile.points -= g.cost.n;
    else user.profile.coin -= g.cost.n;
    if (g.reward.kind === 'coin') user.profile.coin += g.reward.n;
    const entry = exchangeView(g, g.reward.kind === 'coin' ? 1 : 0);
    if (g.flag === 1) entry.desc = `${req.address.trim()} ${req.phone.trim()}`;
    user.exchangeLog.unshift(entry);
    return ['SUCCESS', {}, g.flag === 1 ? '兑换请求已提交' : '兑换成功'];
  },

  GUESSFRUIT_FIND_PWD(req) {
    const name = typeof req.userName === 'string' ? req.userName.trim() : '';
    const known = name && [...users.values()].some((u) => u.profile.nickName === name || u.name === name);
    if (!known) return ['WRONG_USER', {}, '用户名不存在'];
    return ['SUCCESS', {}, '密码已发送'];
  },
};

// ---------------------------------------------------------------- HTTP and socket.io

// Plain HTTP routes go here (later: order notify, platform accounts). socket.io answers its own
// path before this handler sees the request.
function httpHandler(req, res) {
  res.writeHead(404, { 'Content-Type': 'application/json' });
  res.end(JSON.stringify({ error: 'not found' }));
}

const server = http.createServer(httpHandler);
const io = new Server(server, { cors: { origin: '*' } });

io.on('connection', (socket) => {
  socket.onAny((event, ...args) => {
    const ack = typeof args[args.length - 1] === 'function' ? args.pop() : null;
    const req = args[0] && typeof args[0] === 'object' ? args[0] : {};
    let status;
    let body = {};
    let msg;
    try {
      const handler = handlers[event];
      const user = users.get(socket.data.userID);
      if (!handler) [status, msg] = ['ERROR', `the stand-in does not handle ${event} yet`];
      else if (!OPEN.has(event) && !user) [status, msg] = ['UNLOGIN', '用户尚未登录'];
      else [status, body, msg] = handler(req, { socket, user });
    } catch (e) {
      [status, body, msg] = ['ERROR', {}, String(e && e.message)];
    }
    console.log(`${event} ${status}`);
    if (ack) ack({ headerResponse: header(event, status, msg), ...body });
  });
});

server.listen(port, '127.0.0.1', () => {
  console.log(`listening ${port}`);
});
