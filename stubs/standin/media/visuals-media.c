/*
 * Stand-in for the mod's Windows media library (visuals-media.dll, not part of this project): the four
 * functions NativeWindowsMediaBridge calls, answering media_poll with the JSON WindowsMediaProvider reads.
 * It plays the tracks named in the file at $VISUALS_MEDIA_TRACK (set by the stand-in launcher from the
 * system property visuals.media.track), one a line:
 *   TITLE|ARTIST|ALBUM|POSITION SECONDS|DURATION SECONDS|playing or paused|ART FILE (optional)
 * The first line is the track at open; play-pause, previous and next act on that list.
 */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/time.h>

#define FIELD 256

struct track {
    char title[FIELD], artist[FIELD], album[FIELD], art[1024];
    long position, duration;
    int playing;
};

struct media {
    struct track *tracks;
    int count, current, playing, track_sent, art_sent;
    long position, since; /* position in ms at the UTC ms time since */
    char *reply;
};

static long now_ms(void) {
    struct timeval tv;
    gettimeofday(&tv, NULL);
    return tv.tv_sec * 1000L + tv.tv_usec / 1000;
}

static void field(char **line, char *out, size_t size) {
    char *end = strpbrk(*line, "|\r\n");
    size_t n = end ? (size_t) (end - *line) : strlen(*line);
    snprintf(out, size, "%.*s", (int) n, *line);
    *line += n + (end && *end == '|');
}

static void start(struct media *m, int index) {
    struct track *t = &m->tracks[index];
    m->current = index;
    m->position = t->position;
    m->playing = t->playing;
    m->since = now_ms();
    m->track_sent = m->art_sent = 0;
}

static long position_now(struct media *m, long now) {
    return m->position + (m->playing ? now - m->since : 0);
}

void *media_open(void) {
    const char *path = getenv("VISUALS_MEDIA_TRACK");
    FILE *file = path ? fopen(path, "r") : NULL;
    if (!file) return NULL;
    struct media *m = calloc(1, sizeof *m);
    char line[4096], number[FIELD], state[FIELD];
    while (fgets(line, sizeof line, file)) {
        if (line[0] == '#' || line[0] == '\n' || line[0] == '\r') continue;
        m->tracks = realloc(m->tracks, (m->count + 1) * sizeof *m->tracks);
        struct track *t = &m->tracks[m->count++];
        char *at = line;
        field(&at, t->title, sizeof t->title);
        field(&at, t->artist, sizeof t->artist);
        field(&at, t->album, sizeof t->album);
        field(&at, number, sizeof number);
        t->position = (long) (atof(number) * 1000);
        field(&at, number, sizeof number);
        t->duration = (long) (atof(number) * 1000);
        field(&at, state, sizeof state);
        t->playing = strcmp(state, "paused") != 0;
        field(&at, t->art, sizeof t->art);
    }
    fclose(file);
    if (m->count == 0) { free(m); return NULL; }
    start(m, 0);
    return m;
}

/* Appends text to the reply, as a JSON string when quoted. */
static void put(char **out, size_t *length, size_t *capacity, const char *text, int quoted) {
    size_t need = *length + strlen(text) * 6 + 3;
    if (need > *capacity) { *capacity = need * 2; *out = realloc(*out, *capacity); }
    char *at = *out + *length;
    if (quoted) *at++ = '"';
    for (const unsigned char *c = (const unsigned char *) text; *c; c++) {
        if (!quoted) *at++ = *c;
        else if (*c == '"' || *c == '\\') { *at++ = '\\'; *at++ = *c; }
        else if (*c < 0x20) at += sprintf(at, "\\u%04x", *c);
        else *at++ = *c;
    }
    if (quoted) *at++ = '"';
    *at = 0;
    *length = at - *out;
}

static char *base64_file(const char *path) {
    static const char digits[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    FILE *file = fopen(path, "rb");
    if (!file) return NULL;
    fseek(file, 0, SEEK_END);
    long size = ftell(file);
    rewind(file);
    unsigned char *data = malloc(size + 2);
    size = (long) fread(data, 1, size, file);
    fclose(file);
    data[size] = data[size + 1] = 0;
    char *text = malloc((size + 2) / 3 * 4 + 1), *at = text;
    for (long i = 0; i < size; i += 3) {
        unsigned v = data[i] << 16 | data[i + 1] << 8 | data[i + 2];
        *at++ = digits[v >> 18 & 63];
        *at++ = digits[v >> 12 & 63];
        *at++ = i + 1 < size ? digits[v >> 6 & 63] : '=';
        *at++ = i + 2 < size ? digits[v & 63] : '=';
    }
    *at = 0;
    free(data);
    return text;
}

const char *media_poll(void *context) {
    struct media *m = context;
    struct track *t = &m->tracks[m->current];
    long now = now_ms();
    /* A track that played to its end gives way to the next one. */
    if (m->playing && t->duration > 0 && position_now(m, now) >= t->duration) {
        start(m, (m->current + 1) % m->count);
        t = &m->tracks[m->current];
    }
    char key[32], number[128];
    snprintf(key, sizeof key, "track-%d", m->current);
    size_t length = 0, capacity = 0;
    free(m->reply);
    m->reply = NULL;
    put(&m->reply, &length, &capacity, "", 0);
    /* The art follows the track it belongs to, once the provider knows that track's key. */
    char *art = m->track_sent && !m->art_sent && t->art[0] ? base64_file(t->art) : NULL;
    if (art) {
        m->art_sent = 1;
        put(&m->reply, &length, &capacity, "{\"artOnly\":true,\"key\":", 0);
        put(&m->reply, &length, &capacity, key, 1);
        put(&m->reply, &length, &capacity, ",\"art\":", 0);
        put(&m->reply, &length, &capacity, art, 1);
        put(&m->reply, &length, &capacity, "}", 0);
        free(art);
        return m->reply;
    }
    put(&m->reply, &length, &capacity, "{\"title\":", 0);
    put(&m->reply, &length, &capacity, t->title, 1);
    put(&m->reply, &length, &capacity, ",\"artist\":", 0);
    put(&m->reply, &length, &capacity, t->artist, 1);
    put(&m->reply, &length, &capacity, ",\"album\":", 0);
    put(&m->reply, &length, &capacity, t->album, 1);
    put(&m->reply, &length, &capacity, ",\"key\":", 0);
    put(&m->reply, &length, &capacity, key, 1);
    snprintf(number, sizeof number, ",\"positionMs\":%ld,\"durationMs\":%ld,\"playing\":%s,\"rate\":1.0,\"updatedUtc\":%ld,\"sampledUtc\":%ld}",
             m->position, t->duration, m->playing ? "true" : "false", m->since, now);
    put(&m->reply, &length, &capacity, number, 0);
    m->track_sent = 1;
    return m->reply;
}

/* 0 toggles play and pause, 1 goes to the previous track, 2 to the next; 1 when done. */
int media_command(void *context, int action) {
    struct media *m = context;
    long now = now_ms();
    if (action == 0) {
        m->position = position_now(m, now);
        m->since = now;
        m->playing = !m->playing;
    } else if (action == 1 || action == 2) {
        start(m, (m->current + (action == 2 ? 1 : m->count - 1)) % m->count);
        m->playing = 1;
    } else {
        return 0;
    }
    return 1;
}

void media_close(void *context) {
    struct media *m = context;
    free(m->reply);
    free(m->tracks);
    free(m);
}
