create table if not exists friends (groop text, person text, friend text);
create table if not exists attributes (groop text, person text, attrname text, attrvalue text);
