CREATE TABLE IF NOT EXISTS motoboy(id varchar(10), status varchar(2));
DELETE FROM motoboy;
INSERT INTO motoboy VALUES('7', 'OL');
