/*
 * Stand-in for the GuessFruit game server and for the platform account and billing server. It is
 * plain and keeps everything in memory: nothing is saved, nothing is checked beyond what the client
 * needs (tickets are issued but not verified). It exists for the tests and for the local start
 * only; it is not the real server and must never face the internet.
 *
 * Start: node stubs/server/server.js <port>
 * It listens on 127.0.0.1:<port> and prints one line "listening <port>" when ready.
 * Optional: GF_ONLINE_GIFT_SECONDS sets the online-gift countdown (default 300), so a test can
 * claim the gift at once.
 *
 * Wire rules (see shared/notes/protocol.md, sections 1.2 and 6): every client event comes with an
 * ack, and the ack always gets exactly one plain object holding headerResponse.status. JSON keys
 * are the Java field names of com.drarilor.proto.guessfruit.
 *
 * Platform server (see shared/notes/sdk.md, sections 3 and 6): JsonOA POSTs the Gson JSON of a
 * com.android.miogameplat.proto *Request to /<group>/<method> (account/..., billing/..., hall/...)
 * and gets one object back: the fields of the matching *Response plus headerResponse
 * {action, status, userID, msg}. Billing answers unpaid: orders are made, nothing is credited.
 * POST /stand-in/settings merges a JSON object into `settings` (packages, payModels, wapBases)
 * and answers {}.
 */
'use strict';

const crypto = require('crypto');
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
const ORDER_NOTIFY_URL = `http://127.0.0.1:${port}/order/notify`;
const TICKET_DAYS = 7;
const MERCHANT_ID = '1000000001'; // the stand-in's merchant (bargainor) id for Tenpay and UnionPay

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

// Platform server state. An account: { userID, name, password (md5 hex), mobile, email, ticket,
// secretKey, balance }. A guest account has name null until register-bind gives it one.
const accounts = new Map(); // userID -> account
const orders = new Map(); // orderID -> order
const receipts = []; // orderReceipt and cpPayProxy bodies, as sent
let nextAccountId = 20000001;
let nextOrderNo = 1;
// Filled by POST /stand-in/settings: packages = HallUpLevelResponse.ApplicationProto entries offered
// as upgrades; payModels overrides the checkPayModel answer; wapBases (WapBase entries) makes
// rechargeByWapBaseAndPay answer them instead of NO_WAP_BASE.
const settings = { packages: [], payModels: null, wapBases: null };

function newUser(userID, nickName) {
  return {
    profile: {
      userID, nickName, gender: 0, avatarID: 1, coin: START_COIN, points: 0,
      level: 1, levelValue: 0, onlineTime: 0, luck: 0, timesT4: 0, timesT5: 0,
    },
    name: null, // platform account name, copied at game login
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
    const account = accounts.get(userID);
    const guestName = '游客' + userID.slice(-4);
    if (!user) {
      const given = req.userProfile && typeof req.userProfile.nickName === 'string' ? req.userProfile.nickName.trim() : '';
      user = newUser(userID, given || (account && account.name) || guestName);
      users.set(userID, user);
    }
    if (account && account.name) {
      // A guest who has since bound a name gets that name instead of the guest default.
      if (user.profile.nickName === guestName) user.profile.nickName = account.name;
      user.name = account.name;
    }
    bump(user, 'logins');
    user.giftAt = user.giftDay === today() ? startOfTomorrow() + ONLINE_GIFT_SECONDS * 1000 : Date.now() + ONLINE_GIFT_SECONDS * 1000;
    ctx.socket.data.userID = userID;
    return ['SUCCESS', {
      userProfile: profileOf(user),
      orderNotifyURL: ORDER_NOTIFY_URL,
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
    const known = name && accountByName(name);
    if (!known) return ['WRONG_USER', {}, '用户名不存在'];
    return ['SUCCESS', {}, '密码已发送'];
  },
};

// ---------------------------------------------------------------- platform server (HTTP)
// Each handler takes (req, ctx) and returns [status, body, msg?] like the socket handlers.
// ctx.account is the account named by headerRequest.userID (null for account/*, whose handlers
// set it to the account they answer for; the reply's headerResponse.userID comes from it).

const md5 = (s) => crypto.createHash('md5').update(String(s), 'utf8').digest('hex');
const str = (v) => (typeof v === 'string' ? v.trim() : '');
const firstStr = (...vs) => vs.map(str).find(Boolean) || '';
const num = (v) => (typeof v === 'number' && Number.isFinite(v) ? v : 0);

function accountByName(name) {
  return [...accounts.values()].find((a) => a.name === name);
}

function newAccount(password) {
  let userID;
  do userID = String(nextAccountId++); while (accounts.has(userID) || users.has(userID));
  const a = { userID, name: null, password, mobile: '', email: '', ticket: null, secretKey: null, balance: 0 };
  accounts.set(userID, a);
  return a;
}

// Issues a fresh ticket and secret key; answers the fields of BaseLoginResponse.
function loginBody(a) {
  const loginTimestamp = Date.now();
  const finalTimestamp = loginTimestamp + TICKET_DAYS * 24 * 3600 * 1000;
  a.ticket = crypto.randomBytes(16).toString('hex');
  a.secretKey = crypto.randomBytes(8).toString('hex');
  return {
    ticket: a.ticket, secretKey: a.secretKey, loginTimestamp, finalTimestamp,
    sign: md5(a.userID + a.ticket + loginTimestamp + finalTimestamp),
    userInfo: { userID: a.userID, mobile: a.mobile, nickname: a.name || '', email: a.email, iconCode: 0, signature: '' },
  };
}

function newOrder(req, { account }, method, amount) {
  const orderID = `${Date.now()}${String(nextOrderNo++).padStart(4, '0')}`;
  const { serverID, gameID, chargeID, productIntro, callbackInfo, payUrl } = req;
  const o = { orderID, method, userID: account.userID, amount, clientOrderID: req.orderID, serverID, gameID, chargeID, productIntro, callbackInfo, payUrl, status: 'unpaid' };
  orders.set(orderID, o);
  return o;
}

// What each payment channel adds to its answer (fields of the *Response classes).
const alipayFields = (o) => {
  const signData = `out_trade_no="${o.orderID}"&subject="${str(o.productIntro)}"&total_fee="${(o.amount / 100).toFixed(2)}"&notify_url="${ORDER_NOTIFY_URL}"`;
  return { signData, sign: md5(signData) };
};
const tencentFields = (o) => {
  const tokenId = crypto.randomBytes(16).toString('hex');
  return { tokenId, bargainorId: MERCHANT_ID, secretKey: crypto.randomBytes(8).toString('hex'), sign: md5(tokenId + MERCHANT_ID + o.orderID) };
};
const unionPayFields = (o) => {
  const chargeXml = `<?xml version="1.0" encoding="UTF-8"?><upPay application="LunchPay.Req"><merchantId>${MERCHANT_ID}</merchantId>`
    + `<orderId>${o.orderID}</orderId><amount>${o.amount}</amount></upPay>`;
  return { bargainorId: MERCHANT_ID, chargeXml, sign: md5(chargeXml) };
};

// Recharge-and-pay (BaseRechargeAndPayResponse): recharges what the balance lacks, pays payAmount.
function rechargeAndPay(extra = () => ({})) {
  return (req, ctx) => {
    const payAmount = num(req.payAmount);
    const { balance } = ctx.account;
    const rechargeAmount = Math.max(num(req.rechargeAmount), payAmount - balance);
    if (payAmount <= 0 || rechargeAmount <= 0) return ['PARAM_ERROR', {}, '金额错误'];
    const o = newOrder(req, ctx, 'rechargeAndPay', rechargeAmount);
    return ['SUCCESS', { orderID: o.orderID, rechargeAmount, payAmount, balance, ...extra(o) }];
  };
}

// Recharge only (BaseRechargeOrPayResponse).
function recharge(extra) {
  return (req, ctx) => {
    const amount = num(req.amount);
    if (amount <= 0) return ['PARAM_ERROR', {}, '金额错误'];
    const o = newOrder(req, ctx, 'recharge', amount);
    return ['SUCCESS', { orderID: o.orderID, amount, balance: ctx.account.balance, ...extra(o) }];
  };
}

// Routes that act on the caller's money need the account named by headerRequest.userID.
const needsAccount = (route) => route === 'billing/getBalance' || route === 'billing/pay' || route.startsWith('billing/recharge');

const platform = {
  'account/randomRegister'(req, ctx) {
    ctx.account = newAccount(str(req.password));
    return ['SUCCESS', loginBody(ctx.account)];
  },

  'account/register'(req, ctx) {
    const name = str(req.nickname);
    const password = str(req.password);
    if (!name || !password) return ['PARAM_ERROR', {}, '用户名和密码不能为空'];
    if (accountByName(name)) return ['REPEATED_NICKNAME', {}, '用户名已被使用'];
    const a = newAccount(password);
    Object.assign(a, { name, mobile: str(req.mobile), email: str(req.email) });
    ctx.account = a;
    return ['SUCCESS', loginBody(a)];
  },

  // Gives an existing (guest) account a name and password. The guest is the request's own
  // userID/userId field if it has one, else headerRequest.userID.
  'account/registerBind'(req, ctx) {
    const a = accounts.get(firstStr(req.userID, req.userId, (req.headerRequest || {}).userID));
    if (!a) return ['WRONG_USER', {}, '游客账号不存在'];
    const name = firstStr(req.nickname, req.userName, req.name);
    const password = str(req.password);
    if (!name || !password) return ['PARAM_ERROR', {}, '用户名和密码不能为空'];
    const owner = accountByName(name);
    if (owner && owner !== a) return ['REPEATED_NICKNAME', {}, '用户名已被使用'];
    Object.assign(a, { name, password, mobile: str(req.mobile) || a.mobile, email: str(req.email) || a.email });
    ctx.account = a;
    return ['SUCCESS', loginBody(a)];
  },

  // loginType 0 (default): by name, falling back to the name as a userID; 1: by userID.
  'account/login'(req, ctx) {
    const name = firstStr(req.userName, req.mixAccount, req.loginName, req.name, req.nickname);
    const a = req.loginType === 1
      ? accounts.get(name || firstStr(req.userID, (req.headerRequest || {}).userID))
      : (name && accountByName(name)) || accounts.get(name);
    if (!a) return ['WRONG_USER', {}, '用户不存在'];
    if (a.password !== str(req.password)) return ['WRONG_PASSWORD', {}, '密码错误'];
    ctx.account = a;
    return ['SUCCESS', loginBody(a)];
  },

  'billing/getBalance': (req, { account }) => ['SUCCESS', { amount: account.balance }],

  'billing/getPayTip': () => ['SUCCESS', { sendInterval: 30, tip: '支付完成后请稍候，金币将在到账后发放。' }],

  // The request's payModels holds the names of the third-party SDKs the client has.
  'billing/checkPayModel'(req) {
    const names = Array.isArray(req.payModels) ? req.payModels : Array.isArray(req.sdkNames) ? req.sdkNames : [];
    const payModels = Array.isArray(settings.payModels) && settings.payModels.length ? settings.payModels
      : names.includes('MM') ? [`MM|${ORDER_NOTIFY_URL}`] : ['NONE'];
    return ['SUCCESS', { payModels }];
  },

  'billing/rechargeByWapBaseAndPay'(req, ctx) {
    if (!Array.isArray(settings.wapBases) || !settings.wapBases.length) return ['NO_WAP_BASE', {}, '暂不支持该支付方式'];
    const payAmount = num(req.payAmount);
    if (payAmount <= 0) return ['PARAM_ERROR', {}, '金额错误'];
    const o = newOrder(req, ctx, 'wapBase', Math.max(num(req.rechargeAmount), payAmount));
    const wapBases = settings.wapBases.map((w) => ({ sequenceNo: o.orderID, payAmount, ...w }));
    return ['SUCCESS', { balance: ctx.account.balance, wapBases }];
  },

  'billing/rechargeByAlipayAndPay': rechargeAndPay(alipayFields),
  'billing/rechargeByAlipay': recharge(alipayFields),
  'billing/rechargeByTencentAndPay': rechargeAndPay(tencentFields),
  'billing/rechargeByTencent': recharge(tencentFields),
  'billing/rechargeByUnionPay': rechargeAndPay(unionPayFields),

  'billing/rechargeByCardAndPay'(req, ctx) {
    const cards = Array.isArray(req.rechargeCards) ? req.rechargeCards : [];
    if (!cards.length || cards.some((c) => !c || !str(c.cardNo) || !str(c.cardPwd))) return ['INVALID_RECHARGE_CARDS', {}, '充值卡无效'];
    const payAmount = num(req.payAmount);
    const rechargeAmount = cards.reduce((n, c) => n + num(c.cardAmount), 0);
    if (payAmount <= 0 || rechargeAmount <= 0) return ['WRONG_AMOUNT_OF_RECHARGE_CARDS', {}, '充值卡面额错误'];
    // No card can be checked here, so nothing is credited: the order is made and stays unpaid.
    const o = newOrder(req, ctx, 'card', rechargeAmount);
    return ['PAY_FAILED', { orderID: o.orderID, rechargeAmount, payAmount, balance: ctx.account.balance }, '充值卡未到账，订单未支付'];
  },

  // Balance pay: nothing is ever credited, so any real amount is more than the balance.
  'billing/pay'(req, ctx) {
    const amount = num(req.payAmount);
    const { balance } = ctx.account;
    if (amount <= 0) return ['PARAM_ERROR', {}, '金额错误'];
    if (amount > balance) return ['AMOUNT_LESS', { balance }, '余额不足'];
    const o = newOrder(req, ctx, 'pay', amount);
    return ['SUCCESS', { orderID: o.orderID, amount, balance }];
  },

  'billing/orderReceipt'(req) {
    receipts.push({ kind: 'orderReceipt', at: Date.now(), ...req });
    return ['SUCCESS', {}];
  },

  'billing/cpPayProxy'(req) {
    receipts.push({ kind: 'cpPayProxy', at: Date.now(), ...req });
    return ['SUCCESS', {}];
  },

  // Offers the held packages that match an asked package name (when the entry names one) and are
  // newer than its versionCode (when the entry has one).
  'hall/requestCheckUpLevel'(req) {
    const asked = (Array.isArray(req.hallUpLevelProto) ? req.hallUpLevelProto : []).filter(Boolean);
    const fits = (p) => asked.length === 0 || asked.some((q) => (!p.packgeName || p.packgeName === q.appPackgeName)
      && (p.versionCode === undefined || p.versionCode > num(q.versionCode)));
    return ['SUCCESS', { applicationProto: (Array.isArray(settings.packages) ? settings.packages : []).filter(fits) }];
  },
};

// ---------------------------------------------------------------- HTTP and socket.io

function sendJson(res, code, obj) {
  res.writeHead(code, { 'Content-Type': 'application/json; charset=utf-8' });
  res.end(JSON.stringify(obj));
}

// Reads a JSON object body (empty = {}); calls done(null) when it is not one.
function readJson(req, done) {
  const chunks = [];
  let size = 0;
  req.on('data', (c) => { size += c.length; if (size <= 1 << 20) chunks.push(c); });
  req.on('end', () => {
    let v = null;
    try {
      const text = Buffer.concat(chunks).toString('utf8');
      v = size > 1 << 20 ? null : text.trim() ? JSON.parse(text) : {};
    } catch (e) {
      v = null;
    }
    done(v && typeof v === 'object' && !Array.isArray(v) ? v : null);
  });
}

// Plain HTTP routes: the platform server and the settings route. socket.io answers its own path
// before this handler sees the request.
function httpHandler(req, res) {
  const route = req.url.split('?')[0].replace(/^\/+|\/+$/g, '');
  const handler = platform[route];
  if (req.method !== 'POST' || (!handler && route !== 'stand-in/settings')) return sendJson(res, 404, { error: 'not found' });
  readJson(req, (body) => {
    if (route === 'stand-in/settings') {
      if (body) Object.assign(settings, body);
      console.log(`${route} ${body ? 'SUCCESS' : 'PARAM_ERROR'}`);
      return sendJson(res, body ? 200 : 400, {});
    }
    const hr = (body && body.headerRequest) || {};
    const ctx = { account: route.startsWith('account/') ? null : accounts.get(hr.userID) || null };
    let status;
    let out = {};
    let msg;
    try {
      if (!body) [status, msg] = ['PARAM_ERROR', '请求不是JSON对象'];
      else if (needsAccount(route) && !ctx.account) [status, msg] = ['UNLOGIN', '用户尚未登录'];
      else [status, out = {}, msg] = handler(body, ctx);
    } catch (e) {
      [status, out, msg] = ['ERROR', {}, String(e && e.message)];
    }
    console.log(`${route} ${status}`);
    const userID = ctx.account ? ctx.account.userID : str(hr.userID);
    sendJson(res, 200, { headerResponse: { action: str(hr.action) || route, status, userID, msg: msg || '' }, ...out });
  });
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
